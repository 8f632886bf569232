/*
 * Keeps one lazily created, process-wide holder of a username, user id and follow value that any
 * caller can read or overwrite.
 */
package evrovia.app.model;

public class IntentValueModel {

    /**
     * These fields are public, so writes may bypass the setters; values last until overwritten or
     * the process ends.
     */
    public String username;
    public String userid;
    public String follow;
    private static IntentValueModel instance;

    /**
     * Lazy, process-wide instance: the author of the current video, for the swipe-in profile page.
     */
    public synchronized static IntentValueModel getInstance(){
        // Runs under the class lock, so concurrent first calls still create a single instance.
        if (instance==null){
            instance=new IntentValueModel();
        }
        return instance;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }
}
