/*
 * Event carrying an id and a flag telling whether to close.
 */
package evrovia.app.utils;

public class ClosePlayerEvent {
    public boolean isClose;
    public String id;
    public ClosePlayerEvent(String id,boolean isClose) {
        this.id=id;
        this.isClose=isClose;
    }
}
