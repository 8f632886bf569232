package evrovia.app.model;

/** Result of RetrievePass. */
public class FindPWModel {

    private String code;

    public String getCode() {
        return code;
    }
}
