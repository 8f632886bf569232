/*
 * Declares a single callback that receives the clicked View and an int position.
 */
package evrovia.app.utils;

import android.view.View;

public interface OnClickInterface {

    void onclick(View view, int pos);

}
