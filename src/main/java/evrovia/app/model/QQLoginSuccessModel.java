package evrovia.app.model;

/** QQ platform db export. */
public class QQLoginSuccessModel {

    private String token;

    public String getToken() {
        return token;
    }
}
