/*
 * Unlike the parsed models, has setters for both fields, pairing a display name with an int value.
 */
package evrovia.app.model;

/** One filter entry, built locally by MeiYanDialog. */
public class MeiYanModel {

    private String name;
    /**
     * An int, not a file path despite the name.
     */
    private int fileName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFileName() {
        return fileName;
    }

    public void setFileName(int fileName) {
        this.fileName = fileName;
    }
}
