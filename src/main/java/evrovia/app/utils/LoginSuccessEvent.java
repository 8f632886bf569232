/*
 * Holds one isClose flag that the constructor sets.
 */
package evrovia.app.utils;

public class LoginSuccessEvent {
   public boolean isClose;
    public  LoginSuccessEvent(boolean isClose){
        this.isClose=isClose;
    }
}
