package evrovia.app.model;

/** Plain result of follow and comment requests. */
public class CommentModel {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
