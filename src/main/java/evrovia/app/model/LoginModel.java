/*
 * Maps a login reply: a code, a message and a list of user records holding id, mobile, face, name,
 * mid, birthday, sex and sign.
 */
package evrovia.app.model;

import java.util.List;

/** Login result (AppLogin.ashx); code "-1" means the account is not bound yet. */
public class LoginModel {

    /**
     * A string, so the "-1" check is a text comparison, not a numeric one.
     */
    private String code;
    private String msg;
    /**
     * Null when the reply omits data; check before reading an element.
     */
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
        private String face;
        private String username;
        private String mid;
        private String birthday;
        /**
         * Sex and birthday stay raw strings; any formatting or mapping is left to callers.
         */
        private String sex;
        private String sign;

        public String getUserid() {
            return userid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getFace() {
            return face;
        }

        public String getUsername() {
            return username;
        }

        public String getMid() {
            return mid;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSex() {
            return sex;
        }

        public String getSign() {
            return sign;
        }
    }
}
