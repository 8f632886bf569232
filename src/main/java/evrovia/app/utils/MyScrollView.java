/*
 * Makes the scroll view measure to its full content height by replacing the incoming height spec
 * with AT_MOST and a very large size. The shift by 2 keeps that size within the 30 bits a
 * MeasureSpec reserves for size.
 */
package evrovia.app.utils;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
