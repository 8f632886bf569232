/*
 * Event carrying an id and a sex value, both set once by the constructor.
 */
package evrovia.app.utils;

public class EditEvent {
    public String id;
    public String sex;
    public EditEvent(String id,String sex) {
        this.id=id;
        this.sex=sex;
    }
}
