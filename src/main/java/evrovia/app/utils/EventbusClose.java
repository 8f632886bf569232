/*
 * Event carrying an id and a close flag, both set by the constructor.
 */
package evrovia.app.utils;

public class EventbusClose {
    public boolean isClose;
    public String id;
    public EventbusClose(String id,boolean isClose) {
        this.id=id;
        this.isClose=isClose;
    }
}
