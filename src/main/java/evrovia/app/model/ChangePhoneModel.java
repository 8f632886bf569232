/*
 * Gson-parsed reply to a phone change. data arrives as a JSON array, so it maps to a list even
 * though it carries the updated user.
 */
package evrovia.app.model;

import java.util.List;

/** Result of a phone change (UpdPhone); data holds the updated user. */
public class ChangePhoneModel {

    /**
     * code is kept as a string, so compare it with a string such as "0".
     */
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

    public static class DataBean {
        private String userid;
        private String mobile;

        public String getUserid() {
            return userid;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
