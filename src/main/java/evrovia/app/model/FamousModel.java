/*
 * Gson-parsed class list. Each item adds classcname to the aid, title and imgview fields that
 * ClassifyDetailModel items also carry, and the reply has no msg field.
 */
package evrovia.app.model;

import java.util.List;

/** Class list of the ketang home (listn). */
public class FamousModel {

    private String code;
    /**
     * Gson leaves data null when the reply has no data array, so check it before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String aid;
        private String title;
        private String classcname;
        private String imgview;

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getClasscname() {
            return classcname;
        }

        public String getImgview() {
            return imgview;
        }
    }
}
