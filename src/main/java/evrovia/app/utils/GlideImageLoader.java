/*
 * Feeds the banner widget by prepending Contens.BANNER_QIANZUI to each path and loading it through
 * ImageGlide.Image4. A null path throws NullPointerException on toString.
 */
package evrovia.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader
{
    private final static String TAG="GlideImageLoader";
    @Override
    public void displayImage(Context context, Object path, ImageView imageView)
    {
        ImageGlide.Image4(imageView, Contens.BANNER_QIANZUI+path.toString());
    }
}
