/*
 * Gson-parsed reply with a status code, a message and a list of courses. Each course carries an
 * aid, a title and an image path in imgview.
 */
package evrovia.app.model;

import java.util.List;

/** Course list of one class (ketang list.ashx). */
public class ClassifyDetailModel {

    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Has the same three fields as FamousModel.DataBean, but it is a separate type.
     */
    public static class DataBean {
        private String aid;
        private String title;
        private String imgview;

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getImgview() {
            return imgview;
        }
    }
}
