/*
 * Same shape as MyModel, but each record lacks xueFen, holding only both counts, name and face as
 * strings.
 */
package evrovia.app.model;

import java.util.List;

/** Another user's center counts (GetUserCenter). */
public class MyWorkModel {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Counts arrive as text; converting them, and handling a null or non-numeric value, is up
         * to the caller.
         */
        private String fensiCount;
        private String guanzhuCount;
        private String username;
        private String face;

        public String getFensiCount() {
            return fensiCount;
        }

        public String getGuanzhuCount() {
            return guanzhuCount;
        }

        public String getUsername() {
            return username;
        }

        public String getFace() {
            return face;
        }
    }
}
