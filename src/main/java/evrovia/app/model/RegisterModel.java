/*
 * Maps a reply to a code and a message string, null for any missing key.
 */
package evrovia.app.model;

/** Result of AppReg.ashx. */
public class RegisterModel {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
