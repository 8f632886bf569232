/*
 * Same three fields as EventbusUpdate, but a separate type, so code matching on class can tell the
 * two apart.
 */
package evrovia.app.utils;

public class Eventbus_CenterUpdate {
    public String id;
    public boolean isAdd;
    public int position;
    public Eventbus_CenterUpdate(String id,boolean isAdd,int position) {
        this.id=id;
        this.isAdd=isAdd;
        this.position=position;
    }
}
