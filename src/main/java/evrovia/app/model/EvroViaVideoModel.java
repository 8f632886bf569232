/*
 * Gson-parsed list of short videos. Each item is Serializable, so it can be put into an Intent or
 * a Bundle. Three of its fields, follow, favs and isfav, have setters so screens can change them
 * in place after parsing.
 */
package evrovia.app.model;

import java.io.Serializable;
import java.util.List;

/** Short video list (v_list.ashx, nl_list.ashx). */
public class EvroViaVideoModel {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Items are shared by reference with the list they came from; FenXiang, for example, reads
     * vid, title and face from them.
     */
    public static class DataBean implements Serializable {
        private String vid;
        private String title;
        private String username;
        /**
         * Counts such as comments, shares and views are strings as the server sends them, so parse
         * them before any arithmetic.
         */
        private String comments;
        private String shares;
        private String views;
        private String retime;
        private String wapimg;
        private String face;
        private String videourl;
        private String userid;
        private String follow;
        private String favs;
        private String isfav;
        /**
         * width and height are strings too, so parse them before any size calculation.
         */
        private String width;
        private String height;

        public String getVid() {
            return vid;
        }

        public String getTitle() {
            return title;
        }

        public String getUsername() {
            return username;
        }

        public String getComments() {
            return comments;
        }

        public String getShares() {
            return shares;
        }

        public String getViews() {
            return views;
        }

        public String getRetime() {
            return retime;
        }

        public String getWapimg() {
            return wapimg;
        }

        public String getFace() {
            return face;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getUserid() {
            return userid;
        }

        public String getFollow() {
            return follow;
        }

        /**
         * Only follow, favs and isfav can change after parsing; every other field keeps the
         * server's value.
         */
        public void setFollow(String follow) {
            this.follow = follow;
        }

        public String getFavs() {
            return favs;
        }

        public void setFavs(String favs) {
            this.favs = favs;
        }

        public String getIsfav() {
            return isfav;
        }

        public void setIsfav(String isfav) {
            this.isfav = isfav;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
