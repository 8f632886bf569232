/*
 * Holds an id string and an int shiChang, both set by the constructor.
 */
package evrovia.app.utils;

public class LuZhiEvent {
    public String id;
    public int shiChang;
    public LuZhiEvent(String id,int shiChang){
        this.id=id;
        this.shiChang=shiChang;
    }
}
