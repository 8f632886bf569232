package evrovia.app.model;

/** Result of a like request. */
public class DianZanModel {

    private String code;

    public String getCode() {
        return code;
    }
}
