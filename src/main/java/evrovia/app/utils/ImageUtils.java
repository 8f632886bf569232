/*
 * Sizes views from the window dimensions held in MyApplication, converts between dp and px,
 * captures the window as a bitmap, and builds a left-inset RecyclerView decoration. Each sizing
 * method reads the view's current LayoutParams, overwrites height, width or both, and writes them
 * back with setLayoutParams so the next layout pass uses them. MyApplication.windowWidth and
 * windowHeight must be set before any call, and the view must already have LayoutParams. Formulas
 * that call dip2px also need MyApplication.context to be set.
 */
package evrovia.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import evrovia.app.base.MyApplication;

public class ImageUtils {
    public static void ViewHeight(View view, double height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Scales height by windowHeight/1920 in double, then truncates: height 960 with
        // windowHeight 2400 gives 1200.
        lp.height = (int) (MyApplication.windowHeight * (height / 1920));
        LogUtils.d("asd", "ViewWithHeight: " + lp.height);
        view.setLayoutParams(lp);
    }

    public static void ViewHeight2(View view, double height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The ratio uses windowWidth rather than a constant: height 540 on a 2400x1080 window
        // gives 2400*0.5 = 1200.
        lp.height = (int) (MyApplication.windowHeight * (height / MyApplication.windowWidth));
        LogUtils.d("asd", "ViewWithHeight: " + lp.height);
        view.setLayoutParams(lp);
    }

    public static void ViewHeightAndWidth2(View view, double height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Multiplies before dividing, all in double: 300 on a 2400x1080 window gives 666, while
        // width takes the raw value 300.
        lp.height = (int) (MyApplication.windowHeight * height / MyApplication.windowWidth);
        lp.width = (int) (height);
        LogUtils.d("asd", "ViewWithHeight: " + lp.height);
        view.setLayoutParams(lp);
    }

    public static void ViewHeightAndWidth3(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Integer division throughout: windowWidth 1080 gives height 1030/3 = 343 and width 1030/4
        // = 257.
        lp.height = (MyApplication.windowWidth - 50) / 3;
        lp.width = (MyApplication.windowWidth - 50) / 4;
        view.setLayoutParams(lp);
    }
    public static void ViewHeightAndWidth4(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (MyApplication.windowWidth - 50) / 3;
        lp.width = (MyApplication.windowWidth );
        view.setLayoutParams(lp);
    }
    public static void ViewHeightAndWidth5(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (MyApplication.windowWidth ) / 3;
        lp.width = (MyApplication.windowWidth );
        view.setLayoutParams(lp);
    }

    public static void ViewHeightAndWidth7(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Subtracts four 15dp gaps before dividing by three: at density 3, dip2px gives 45, so
        // width 1080 yields (1080-180)/3 = 300.
        lp.height = (MyApplication.windowWidth -dip2px(MyApplication.context,15)*4 ) / 3;
        lp.width = (MyApplication.windowWidth );
        view.setLayoutParams(lp);
    }

    public static void ViewHeightAndWidth8(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Keeps the given width:height ratio at full window width, multiplying first in int:
        // 1080*9/16 = 607; width must be nonzero.
        lp.height = MyApplication.windowWidth * height/width ;
        lp.width = (MyApplication.windowWidth );
        view.setLayoutParams(lp);

    }
    public static void ViewHeightAndWidth6(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Two columns sharing three 10dp gaps: at density 3, (1080-90)/2 = 495 for both sides.
        lp.height = (MyApplication.windowWidth -dip2px(MyApplication.context,10)*3 ) / 2;
        lp.width = (MyApplication.windowWidth -dip2px(MyApplication.context,10)*3 ) / 2;
        // Runs after the square size is set, so height becomes 194/350 of width: 495 gives 274.
        lp.height = lp.height*194/350;
        view.setLayoutParams(lp);

    }
    public static void ViewHeight1(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // windowWidth*9/16 is computed in int before widening to double, so 1080 gives 607, not
        // 607.5.
        double serverHeight=MyApplication.windowWidth*9/16;
        lp.width = MyApplication.windowWidth-0;
        lp.height = (int) (serverHeight);
        view.setLayoutParams(lp);
    }

    public static void ViewWidth(View view, double width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only width is changed: 540 at windowWidth 1440 gives 720.
        lp.width = (int) (MyApplication.windowWidth * (width / 1080));
        LogUtils.d("asd", "ViewWithHeight: " + lp.height);
        view.setLayoutParams(lp);
    }

    public static void ViewWidth(View view, double width, double height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Uses a 750 divisor instead: 375 at windowWidth 1080 gives 540.
        lp.width = (int) (MyApplication.windowWidth * (width / 750));
        LogUtils.d("asd", "ViewWithHeight: " + lp.height);
        view.setLayoutParams(lp);
    }

    public static void ViewHeightAndWith(View view, double width, double height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Height follows windowHeight/1920 and width follows windowWidth/1080 independently, so
        // the aspect ratio tracks the screen's.
        double serverHeight=MyApplication.windowHeight * (height / 1920);
        lp.width = (int) (MyApplication.windowWidth * (width / 1080));
        lp.height = (int) (serverHeight);
        LogUtils.d("asd", "ViewWithHeight: " + lp.height);
        view.setLayoutParams(lp);
    }

    public static void remeasureViewWithHeights(View view, int number, int left, int goods_num_margin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Square side is the window width minus number-1 scaled left gaps and one scaled margin,
        // split number ways: 1080, 3, 30, 40 gives (1080-60-40)/3 = 326. number must be nonzero.
        lp.height = lp.width = (MyApplication.windowWidth-(number-1)*with(left)-with(goods_num_margin))/number;
        view.setLayoutParams(lp);
    }

    /**
     * Returns left px on a 1080-wide design scaled to the window, e.g. 130 gives 173 at 1440.
     */
    public static int with(int left) {
        return left*MyApplication.windowWidth/1080;

    }

    public static void remeasure(View view, int left, int bottom, int goods_num_margin, double width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Here left acts as the column count and goods_num_margin as the px gap: 3 columns with
        // gap 30 at 1080 gives (1080-60)/3 = 340.
        lp.width = (MyApplication.windowWidth-(left-1)*goods_num_margin)/left;
        lp.height = (int) (MyApplication.windowHeight * (width / 1920));
        view.setLayoutParams(lp);
    }

    //截屏函数
    @SuppressLint("NewApi")
    public static Bitmap jiePing(Activity activity) {
        // 获取屏幕
        View dView = activity.getWindow().getDecorView();
        // The cache must be enabled and built before getDrawingCache, otherwise it can return
        // null. The bitmap belongs to the view's cache, so a copy of it is returned.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        // Only a non-null capture is copied, marked opaque and confirmed with a toast; a null
        // capture is returned unchanged.
        if (bmp != null) {
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            bmp.setHasAlpha(false);
            bmp.prepareToDraw();
            ToastMgr.builder.display("保存成功");
        }
        return bmp;
    }

    /**
     * 将像素转换成与设备无关的dp （dip）值
     * @param pxValue 像素
     */
    public  static  int px2dp(float pxValue) {
        final float scale = MyApplication.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 90px at density 3 gives 30, and 100px
        // gives 33.
        return (int) (pxValue / scale + 0.5f);
    }
    /*
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds the same way in the other direction: 10dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Gives every item, the first included, a left inset of left dp, converted on each offset
     * query; the other sides keep whatever super sets.
     */
    public static RecyclerView.ItemDecoration setItemDecoration(final int left) {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = ImageUtils.dip2px(MyApplication.context,left);
            }
        };
        return itemDecoration;
    }


}
