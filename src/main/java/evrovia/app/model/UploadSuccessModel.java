/*
 * Maps a reply to a code and a message string; both are read-only after parsing.
 */
package evrovia.app.model;

/** Result of postshorttv.ashx. */
public class UploadSuccessModel {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
