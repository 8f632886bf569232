/*
 * Maps a reply to its code and msg strings; either is null when its key is absent.
 */
package evrovia.app.model;

/** Result of RetrievePass. */
public class FindPWModel {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
