/*
 * Provides static Glide shortcuts. Each one builds RequestOptions, then loads a URL into an
 * ImageView with Glide bound to the view's context. The view methods differ only in placeholder
 * drawable, cropping, rounded corners or a fixed size. Preload instead uses the application
 * context and starts a load with no view, so the image is cached for a later call.
 */
package evrovia.app.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import evrovia.app.R;
import evrovia.app.base.MyApplication;

public class ImageGlide {

    //    加载默认 男
    public static void Image(ImageView view, String Url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.moren_man4);
        // Using the view's context ties the request to the lifecycle of the screen that holds the
        // view.
        Glide.with(view.getContext()).load(Url).apply(options).into(view);
    }

    //    加载默认 6
    public static void Image3(ImageView view, String Url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.moren6);
        Glide.with(view.getContext()).load(Url).apply(options).into(view);
    }


    //    加载默认 4
    public static void Image4(ImageView view, String Url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.moren1);
        Glide.with(view.getContext()).load(Url).apply(options).into(view);
    }

    //    加载默认
    public static void Image2(ImageView view, String Url) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.zhanwei);

        Glide.with(view.getContext()).load(Url).apply(options).into(view);
    }


    //    加载圆形
    public static void Circle_Image(ImageView view, String Url) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.moren_man4)
                .circleCrop();
        Glide.with(view.getContext()).load(Url).apply(options).into(view);

    }

    //    加载圆角
    public static void Road_Image(ImageView view, String Url, int dpRadus) {

        // No placeholder is set. dpRadus is passed to RoundedCornersTransformation unchanged, with
        // no dp-to-pixel conversion, and 5 is the margin argument. For example, Road_Image(v, url,
        // 10) requests radius 10 with margin 5.
        RequestOptions options = new RequestOptions()
                .transforms(new RoundedCornersTransformation(dpRadus, 5));
        Glide.with(view.getContext()).load(Url).apply(options).into(view);

    }

    //    加载指定宽高
    public static void ImageWith(ImageView view, String Url, int width, int height) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.zhanwei)
                .override(width,height);

        Glide.with(view.getContext()).load(Url).apply(options).into(view);
    }

    //     预加载
    public static boolean Preload(String Url) {
        // Uses MyApplication.context because there is no view, so the load is not tied to any
        // screen's lifecycle.
        Glide.with(MyApplication.context)
                .load(Url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true marks the result as handled.
                        return true;
                    }
                })
                .preload();
        // Returns true at once, before the load completes, so the result never reflects whether
        // the image arrived.
        return true;
    }
}
