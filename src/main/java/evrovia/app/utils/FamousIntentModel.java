/*
 * Holds a vid string in one lazily created shared instance. getInstance is synchronized, so
 * concurrent first calls still get the same object.
 */
package evrovia.app.utils;

public class FamousIntentModel {

    /**
     * Public, so it can be set directly as well as through setVid.
     */
    public String vid;
    private static FamousIntentModel instance;

    public synchronized static FamousIntentModel getInstance(){
        if (instance==null){
            instance=new FamousIntentModel();
        }
        return instance;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
