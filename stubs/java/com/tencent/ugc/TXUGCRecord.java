// Plain stand-in for the Tencent UGC SDK's camera recorder: lets the app's code run. There is no
// camera; it counts recording time, keeps parts, and on stop writes a text file listing the parts
// (named .mp4, it holds no video) and a plain cover image.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TXUGCRecord {
    static final String HEADER = "TXUGCRecord stand-in";
    static final String DURATION = "duration=";
    private static TXUGCRecord instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private int maxDuration;
    private boolean isRecording;
    private long partStart;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            long total = partsManager.getDuration() + SystemClock.uptimeMillis() - partStart;
            if (listener != null) {
                listener.onRecordProgress(total);
            }
            if (maxDuration > 0 && total >= maxDuration) {
                stopRecord();
            } else if (isRecording) {
                handler.postDelayed(this, 100);
            }
        }
    };

    private TXUGCRecord(Context context) {
        this.context = context;
    }

    // 每个 Application 一个实例（真机上即每个进程一个）
    public static synchronized TXUGCRecord getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different Application context replaces the recorder and its parts; the SDK keeps one
        // instance.
        if (instance == null || instance.context != app) {
            instance = new TXUGCRecord(app);
        }
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }

    public void startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        // Opens no camera and ignores the view; only maxDuration is kept, for the automatic stop.
        maxDuration = config.maxDuration;
    }

    public void stopCameraPreview() {
        pauseRecord();
    }

    /**
     * Torch, camera, speed, filter and BGM calls do nothing here.
     */
    public void toggleTorch(boolean enable) {
    }

    public void switchCamera(boolean isFront) {
    }

    public void setRecordSpeed(int speed) {
    }

    public void setFilter(Bitmap bitmap) {
    }

    public void pauseBGM() {
    }

    public void resumeBGM() {
    }

    public void stopBGM() {
    }

    /** 0 开始了新的一段；-1 已在录制中 */
    public int startRecord() {
        if (isRecording) {
            return -1;
        }
        isRecording = true;
        partStart = SystemClock.uptimeMillis();
        handler.postDelayed(progressTask, 100);
        return 0;
    }

    public void pauseRecord() {
        if (!isRecording) {
            return;
        }
        handler.removeCallbacks(progressTask);
        isRecording = false;
        long now = SystemClock.uptimeMillis();
        // The part file is named but never written.
        File part = new File(context.getFilesDir(), "txugc_part_" + now + ".mp4");
        partsManager.addPart(part.getAbsolutePath(), now - partStart);
    }

    public void resumeRecord() {
        startRecord();
    }

    public void stopRecord() {
        pauseRecord();
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        String name = "txugc_" + System.currentTimeMillis();
        File video = new File(context.getFilesDir(), name + ".mp4");
        File cover = new File(context.getFilesDir(), name + ".jpg");
        // Unlike the SDK, the .mp4 holds text: header, total length, then the part paths.
        StringBuilder text = new StringBuilder(HEADER + "\n" + DURATION + partsManager.getDuration() + "\n");
        for (String path : partsManager.getPartsPathList()) {
            text.append(path).append('\n');
        }
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF606060);
        try (OutputStream videoOut = new FileOutputStream(video); OutputStream coverOut = new FileOutputStream(cover)) {
            videoOut.write(text.toString().getBytes("UTF-8"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, coverOut);
            result.retCode = TXRecordCommon.RECORD_RESULT_OK;
            result.descMsg = "录制完成";
            result.videoPath = video.getAbsolutePath();
            result.coverPath = cover.getAbsolutePath();
        } catch (IOException e) {
            result.retCode = TXRecordCommon.RECORD_RESULT_FAILED;
            result.descMsg = e.toString();
        }
        // The result arrives on the main looper after stopRecord returns; on failure both paths
        // stay null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordComplete(result);
                }
            }
        });
    }
}
