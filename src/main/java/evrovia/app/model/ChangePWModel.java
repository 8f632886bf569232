package evrovia.app.model;

/** Result of a password change (UpdPass). */
public class ChangePWModel {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
