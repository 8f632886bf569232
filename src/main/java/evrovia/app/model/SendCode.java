/*
 * Maps a code, a message and one data object carrying the sms code and mobile number.
 */
package evrovia.app.model;

/** SMS code result (App_sendsms.ashx); data is a single object. */
public class SendCode {

    private String code;
    private String msg;
    /**
     * An object, not a list: a JSON array under data would fail to parse into this field.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String smscode;
        private String mobile;

        public String getSmscode() {
            return smscode;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
