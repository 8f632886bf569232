/*
 * Smooth scroller that aligns the target item's start edge with the list's start edge on both
 * axes. Because of SNAP_TO_START, the item ends at the top or left rather than taking the nearest
 * visible position.
 */
package evrovia.app.utils;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {
    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
