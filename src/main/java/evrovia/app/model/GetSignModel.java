/*
 * Maps a reply to a code and a signature string, both read-only after parsing.
 */
package evrovia.app.model;

/** Upload signature (getsignature.ashx). */
public class GetSignModel {

    private String code;
    private String signature;

    public String getCode() {
        return code;
    }

    public String getSignature() {
        return signature;
    }
}
