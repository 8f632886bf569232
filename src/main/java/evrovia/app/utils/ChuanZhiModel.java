/*
 * Lazily creates one process-wide holder of a username that any caller can read or replace.
 */
package evrovia.app.utils;

public class ChuanZhiModel {

    /**
     * Public, so it can be written without the setter.
     */
    public String username;
    private static ChuanZhiModel instance;

    public synchronized static ChuanZhiModel getInstance(){
        if (instance==null){
            instance=new ChuanZhiModel();
        }
        return instance;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
