package evrovia.app.model;

/** Result of AppReg.ashx. */
public class RegisterModel {

    private String code;

    public String getCode() {
        return code;
    }
}
