package evrovia.app.model;

/** EventBus event from MeiYanDialog: fileName is a filter drawable id, id "1" recording, "2" editing. */
public class MeiYanEventModel {

    public int fileName;
    public String id;

    public MeiYanEventModel(int fileName, String id) {
        this.fileName = fileName;
        this.id = id;
    }
}
