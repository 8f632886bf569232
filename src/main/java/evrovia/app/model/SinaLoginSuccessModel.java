package evrovia.app.model;

/** Weibo platform db export. */
public class SinaLoginSuccessModel {

    private String userID;

    public String getUserID() {
        return userID;
    }
}
