/*
 * Gson reads only the status code from this reply.
 */
package evrovia.app.model;

/** Result of UpdateUser. */
public class EditDataModel {

    private String code;

    public String getCode() {
        return code;
    }
}
