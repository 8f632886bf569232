/*
 * Maps a reply with a code string and a list of video entries, each carrying a title, a gpoint
 * value and a video URL as text.
 */
package evrovia.app.model;

import java.util.List;

/** Chapter list of one course (itemlist). */
public class FamousPlayModel {

    private String code;
    /**
     * Stays null when the reply has no data key, so callers check it before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String videotitle;
        private String gpoint;
        private String videourl;

        public String getVideotitle() {
            return videotitle;
        }

        public String getGpoint() {
            return gpoint;
        }

        public String getVideourl() {
            return videourl;
        }
    }
}
