/*
 * Supplies the easyphotos ImageEngine by delegating every load to Glide. It is used through one
 * lazily created instance. The three load methods start asynchronous loads into an ImageView,
 * while getCacheBitmap blocks and returns the decoded Bitmap.
 */
package evrovia.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    /**
     * Private, so getInstance is the only way to obtain the engine.
     */
    private GlideEngine() {
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static GlideEngine getInstance() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(@NonNull Context context, @NonNull String photoPath, @NonNull ImageView imageView) {
        Glide.with(context)
                .load(photoPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(@NonNull Context context, @NonNull String gifPath, @NonNull ImageView imageView) {
        // asBitmap decodes the GIF as a still image, so only one frame is shown.
        Glide.with(context)
                .asBitmap()
                .load(gifPath)
                .into(imageView);
    }

    @Override
    public void loadGif(@NonNull Context context, @NonNull String gifPath, @NonNull ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(gifPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(@NonNull Context context, @NonNull String imagePath, int width, int height)
            throws Exception {
        // submit(width, height).get() blocks until Glide finishes. Glide rejects this call on the
        // main thread, and load failures come back as the thrown Exception.
        return Glide.with(context)
                .asBitmap()
                .load(imagePath)
                .submit(width, height)
                .get();
    }
}
