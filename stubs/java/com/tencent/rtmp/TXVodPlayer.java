// Plain stand-in for the Tencent LiteAV SDK's VOD player: lets the app's code run. It keeps its
// playing state and reports PLAY_EVT_PLAY_BEGIN on start; it decodes and shows nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private String url;
    private boolean isPlaying;
    private int seekTime;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
    }

    public void setRenderMode(int mode) {
    }

    /**
     * Always returns 0 and posts only PLAY_EVT_PLAY_BEGIN; unlike the SDK, nothing loads and no
     * progress events follow.
     */
    public int startPlay(String playUrl) {
        url = playUrl;
        seekTime = 0;
        isPlaying = true;
        // 监听器在投递时读取，调用方可以在 startPlay 之后再设置
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayEvent(TXVodPlayer.this, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public void pause() {
        isPlaying = false;
    }

    public void resume() {
        if (url != null) {
            isPlaying = true;
        }
    }

    /**
     * Only stores the time; no playback moves.
     */
    public void seek(int time) {
        seekTime = time;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        url = null;
        isPlaying = false;
        return 0;
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
