// Plain stand-in for the Tencent UGC SDK's editor types: only the nested types and fields the app uses.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

public class TXVideoEditConstants {

    public static class TXPreviewParam {
        public FrameLayout videoView;
        public int renderMode;
    }

    public static class TXVideoInfo {
        public Bitmap coverImage;
        public long duration;
    }
}
