/*
 * Holds a single url string that the constructor assigns.
 */
package evrovia.app.utils;

public class PlayVideoEvent {
    public String url;
    public PlayVideoEvent(String url){
        this.url=url;
    }
}
