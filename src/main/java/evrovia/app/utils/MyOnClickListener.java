/*
 * Declares a single no-argument onclick callback that receives no view or position.
 */
package evrovia.app.utils;

public interface MyOnClickListener {
    public void onclick();
}
