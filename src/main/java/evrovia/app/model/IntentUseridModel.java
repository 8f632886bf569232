package evrovia.app.model;

public class IntentUseridModel {

    public String userid;
    private static IntentUseridModel instance;

    /**
     * Lazy, process-wide instance: the user whose videos the center fragments list.
     */
    public synchronized static IntentUseridModel getInstance(){
        if (instance==null){
            instance=new IntentUseridModel();
        }
        return instance;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
