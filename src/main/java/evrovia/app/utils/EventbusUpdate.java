/*
 * Event carrying an id, an add-or-remove flag and a list position, all set by the constructor.
 */
package evrovia.app.utils;

public class EventbusUpdate {
    public boolean isAdd;
    public String id;
    public int position;
    public EventbusUpdate(String id,boolean isAdd,int position) {
        this.id=id;
        this.isAdd=isAdd;
        this.position=position;
    }
}
