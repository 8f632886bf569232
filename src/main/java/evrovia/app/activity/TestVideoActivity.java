/*
 * Plays one video from a fixed URL with the Tencent VOD player into the layout's TXCloudVideoView,
 * starting playback in onCreate.
 */
package evrovia.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import evrovia.app.R;

public class TestVideoActivity extends AppCompatActivity {

    private TXCloudVideoView cloudVideoView;
    private TXVodPlayer vodPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_video);
        cloudVideoView = findViewById(R.id.cloudVideoView);
        vodPlayer = new TXVodPlayer(this);
        vodPlayer.setPlayerView(cloudVideoView);
        vodPlayer.startPlay("http://YOUR_APP_ID.vod2.myqcloud.com/YOUR_BUCKET/YOUR_FILE_ID/video.mp4");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped before the view it renders into is destroyed, the reverse of the
        // setup order.
        vodPlayer.stopPlay(true);
        cloudVideoView.onDestroy();
    }
}
