// Replaces glide-transformations' RoundedCornersTransformation: hands on to Glide 4.9's own RoundedCorners (no margin).
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {
    private final RoundedCorners roundedCorners;

    /**
     * Ignores margin, which glide-transformations insets the rounded image by; only radius reaches
     * Glide's RoundedCorners.
     */
    public RoundedCornersTransformation(int radius, int margin) {
        roundedCorners = new RoundedCorners(radius);
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        return roundedCorners.transform(context, resource, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        roundedCorners.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && roundedCorners.equals(((RoundedCornersTransformation) o).roundedCorners);
    }

    @Override
    public int hashCode() {
        return roundedCorners.hashCode();
    }
}
