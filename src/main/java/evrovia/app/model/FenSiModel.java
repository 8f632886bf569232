/*
 * Maps a reply holding a code and a list of user entries, each with two id strings, a name, a face
 * value and a status string; as status alone has a setter, the other fields can only be filled by
 * reflection-based parsing.
 */
package evrovia.app.model;

import java.util.List;

/** Fans or follows list (GetFensi, GetGuanzhu). */
public class FenSiModel {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userid;
        private String followUserID;
        private String username;
        private String face;
        private String status;

        public String getUserid() {
            return userid;
        }

        public String getFollowUserID() {
            return followUserID;
        }

        public String getUsername() {
            return username;
        }

        public String getFace() {
            return face;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Status is the one entry field that code can change after parsing; the rest stay as
         * parsed.
         */
        public void setStatus(String status) {
            this.status = status;
        }
    }
}
