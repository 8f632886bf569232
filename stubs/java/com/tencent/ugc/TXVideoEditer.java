// Plain stand-in for the Tencent UGC SDK's video editor: lets the app's code run. It renders and
// decodes nothing: preview time advances on the main looper and ends with onPreviewFinished, and
// thumbnails are plain images.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class TXVideoEditer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String videoPath;
    private TXVideoPreviewListener previewListener;
    private boolean isPlaying;
    private long endTime = -1;
    private long currentTime;

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    private final Runnable previewTask = new Runnable() {
        @Override
        public void run() {
            currentTime = Math.min(currentTime + 100, endTime);
            if (previewListener != null) {
                previewListener.onPreviewProgress((int) currentTime);
            }
            if (currentTime >= endTime) {
                isPlaying = false;
                if (previewListener != null) {
                    previewListener.onPreviewFinished();
                }
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    public TXVideoEditer(Context context) {
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        previewListener = listener;
    }

    public void startPlayFromTime(long startTime, long endTime) {
        this.endTime = endTime;
        currentTime = startTime;
        isPlaying = false;
        resumePlay();
    }

    public void resumePlay() {
        if (!isPlaying && endTime >= 0) {
            isPlaying = true;
            handler.removeCallbacks(previewTask);
            handler.postDelayed(previewTask, 100);
        }
    }

    public void pausePlay() {
        isPlaying = false;
        handler.removeCallbacks(previewTask);
    }

    public void stopPlay() {
        pausePlay();
        endTime = -1;
    }

    public void release() {
        stopPlay();
    }

    public void setVideoVolume(float volume) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setFilter(Bitmap bitmap) {
    }

    public void getThumbnail(final int count, final int width, final int height, boolean fast, final TXThumbnailListener listener) {
        final long duration = TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath).duration;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(0xFF606060);
                    listener.onThumbnail(i, duration * i / count, bitmap);
                }
            }
        });
    }
}
