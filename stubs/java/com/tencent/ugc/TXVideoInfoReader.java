// Plain stand-in for the Tencent UGC SDK's video-info reader: lets the app's code run. It decodes no
// video: the cover is a plain image, and the duration is the one the stand-in recorder wrote into
// its file, else 0.
package com.tencent.ugc;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TXVideoInfoReader {
    private static TXVideoInfoReader instance;

    public static synchronized TXVideoInfoReader getInstance() {
        if (instance == null) {
            instance = new TXVideoInfoReader();
        }
        return instance;
    }

    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String path) {
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.coverImage = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        info.coverImage.eraseColor(0xFF606060);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String duration;
            if (TXUGCRecord.HEADER.equals(reader.readLine())
                    && (duration = reader.readLine()) != null && duration.startsWith(TXUGCRecord.DURATION)) {
                info.duration = Long.parseLong(duration.substring(TXUGCRecord.DURATION.length()));
            }
        } catch (IOException | RuntimeException e) {
            info.duration = 0; // 不是替身录制器写的文件（或路径为空）
        }
        return info;
    }
}
