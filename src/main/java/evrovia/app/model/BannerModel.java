/*
 * Gson fills these fields from the carousel reply. There are no setters, so instances come only
 * from parsing.
 */
package evrovia.app.model;

import java.util.List;

/** Home carousel (HomeCarousel.ashx). */
public class BannerModel {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Each element describes one carousel slide.
     */
    public static class DataBean {
        private String imgpath;
        private String gourl;

        public String getImgpath() {
            return imgpath;
        }

        public String getGourl() {
            return gourl;
        }
    }
}
