/*
 * Maps a code and a list of entries that each carry one url string.
 */
package evrovia.app.model;

import java.util.List;

/** Head image upload result (UploadImg.ashx). */
public class UplodImagModel {

    private String code;
    /**
     * Null when data is missing, so guard before taking an element's url.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
