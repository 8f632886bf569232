// Replaces SwipeBackLayout (me.imid.swipebacklayout.lib): a drag from the left edge slides the page away and finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private static final String TAG = "SwipeBackLayout";
    private Activity mActivity;
    /**
     * Starts false, so swiping stays off until setEnableGesture(true) is called; the library's
     * layout starts with the gesture enabled.
     */
    private boolean mEnable;
    private boolean isEdge, isDragging;
    private float downX, downY;
    private VelocityTracker mTracker;
    private final int touchSlop;
    private final float density;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    // moves the decor view's content into this layout
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Only the left edge is tracked, over a fixed 20dp band; the library lets
            // setEdgeTrackingEnabled and setEdgeSize pick the edges and the band width.
            isEdge = downX <= 20 * density;
            isDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isEdge && !isDragging) {
            float dx = ev.getX() - downX;
            isDragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return super.onTouchEvent(ev);
        }
        if (!isDragging) {
            onInterceptTouchEvent(ev);
        }
        if (!isDragging) {
            return isEdge;
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(ev);
        final View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // No scrim or edge shadow is drawn behind the sliding page, unlike the library.
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracker.computeCurrentVelocity(1000);
                final boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (content.getTranslationX() > getWidth() / 3f || mTracker.getXVelocity() > 1000 * density);
                content.animate().translationX(close ? getWidth() : 0).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (close) {
                            mActivity.finish();
                            mActivity.overridePendingTransition(0, 0);
                        }
                    }
                });
                isDragging = false;
                mTracker.recycle();
                mTracker = null;
                break;
        }
        return true;
    }
}
