/*
 * Holds an id string plus two ints, yuanSheng and music, all set together by the constructor.
 */
package evrovia.app.utils;

public  class SoundEvent{
    public String id;
    public int yuanSheng;
    public int music;
    public SoundEvent(String id,int yuanSheng,int music){
        this.id=id;
        this.yuanSheng=yuanSheng;
        this.music=music;
    }
}
