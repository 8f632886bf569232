/*
 * Records video from the front camera through the recorder instance that TXUGCRecord.getInstance
 * returns, shows a live preview, and counts the recording time in whole seconds. The first tap on
 * the record text starts recording; later taps pause and resume it. Starting also runs a
 * background thread that posts a tick to mHandler every second. mHandler counts ticks only while
 * recording is not paused, and shows the confirm button after five counted seconds. Confirm stops
 * the recorder and the ticker, and opens VideoTeXiaoActivity only when at least five seconds were
 * counted.
 */
package evrovia.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

import evrovia.app.R;
import evrovia.app.activity.VideoTeXiaoActivity;
import evrovia.app.base.BaseFragment;
import evrovia.app.utils.ToastMgr;

public class VideoFragment extends BaseFragment implements TXRecordCommon.ITXVideoRecordListener{

    private static final String TAG = "VideoFragment";

    private View view;

    private TXUGCRecord mTXCameraRecord;

    private ImageView iv_loacalVideo;

    private ImageView iv_daoju;

    private ImageView iv_sure;

    private ImageView iv_delete;

    /**
     * Set once the first startRecord returns 0 and never cleared, so every later tap on the record
     * text only pauses or resumes.
     */
    private boolean isStart;

    /**
     * True while recording is paused; changed only by taps on the record text after a successful
     * start.
     */
    private boolean isStop;

    /**
     * Created once in initView and started only on the first successful start, because a Java
     * Thread can be started only once.
     */
    private Thread thread;

    /**
     * Counted seconds of unpaused recording. Reaching 5 shows iv_sure and lets confirm continue to
     * the next screen.
     */
    private int luZhiTime = 0;

    /**
     * Handler() binds to the looper of the thread that creates this fragment, so luZhiTime is
     * changed only in handleMessage, never on the tick thread. Ticks while paused are not counted.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && !isStop){
                luZhiTime += 1;
                Log.d(TAG, "handleMessage: " + luZhiTime);
                // Five counted seconds equal the 5 * 1000 ms minDuration given to the recorder
                // config.
                if (luZhiTime>=5){
                    iv_sure.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_video, null);
        Log.d("liteavsdk", "liteav sdk version is : " + TXLiveBase.getSDKVersionStr());
        initView();
        return view;
    }

    private void initView(){
        TextView tv_luZhi = view.findViewById(R.id.tv_luZhi);
        iv_loacalVideo = view.findViewById(R.id.iv_loacalVideo);
        iv_daoju = view.findViewById(R.id.iv_daoju);
        iv_sure = view.findViewById(R.id.iv_sure);
        iv_delete = view.findViewById(R.id.iv_delete);

        // All four views send clicks to this fragment's onClick, which passes each click to
        // BaseFragment before handling its own ids.
        tv_luZhi.setOnClickListener(this);
        iv_loacalVideo.setOnClickListener(this);
        iv_sure.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        TXCloudVideoView txVideoView = view.findViewById(R.id.txVideo);
        //初始化录制组件配置
        TXRecordCommon.TXUGCSimpleConfig simpleConfig = new TXRecordCommon.TXUGCSimpleConfig();
        simpleConfig.videoQuality = 1;

        mTXCameraRecord = TXUGCRecord.getInstance(getActivity());//创建短视频SDK实例


        mTXCameraRecord.setVideoRecordListener(this);//添加事件回调

        txVideoView.enableHardwareDecode(true);//启用硬件解码


       // Overwrites the quality of 1 set above, so the preview starts with 0.
       simpleConfig.videoQuality = 0;//录制质量
        simpleConfig.isFront = true;//采用前置摄像头
        simpleConfig.minDuration = 5 * 1000;//录制最小值(毫秒)
        simpleConfig.maxDuration = 60 * 1000;//录制最大值(毫秒)
        simpleConfig.touchFocus = false;

        // The preview starts as soon as the view is built; recording waits for a tap on tv_luZhi.
        mTXCameraRecord.startCameraSimplePreview(simpleConfig, txVideoView);

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The catch is outside the loop, so the interrupt on confirm or destroy ends
                    // ticking for good and luZhiTime keeps its last value.
                    while (true){
                        Thread.sleep(1000);
                        mHandler.sendEmptyMessage(0);
                        Log.d(TAG, "run: rrrrrrrrrrrrrrr");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    public void onRecordEvent(int i, Bundle bundle) {

    }

    @Override
    public void onRecordProgress(long milliSecond) {
        Log.d(TAG, "onRecordProgress: " + milliSecond);
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        Log.d(TAG, "onRecordProgress: " + result.videoPath);
        Log.d(TAG, "onRecordProgress: " + result.retCode + "/" + result.descMsg);
        switch (result.retCode){
            case TXRecordCommon.RECORD_RESULT_OK:

                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Not started, start; started and running, pause; started and paused, resume.
            case R.id.tv_luZhi:
                if (isStart){
                    if (isStop){
                        mTXCameraRecord.resumeRecord();
                        isStop = false;
                    }else {
                        mTXCameraRecord.pauseRecord();
                        isStop = true;
                        // iv_daoju is shown when recording pauses and is hidden only on a
                        // successful start.
                        iv_daoju.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Only a return of 0 counts as started; any other result leaves isStart false,
                    // so the next tap tries to start again.
                    int result = mTXCameraRecord.startRecord();
                    Log.d(TAG, "onClick: 开始" + result);
                    if(result == 0){
                        Log.d(TAG, "onClick: 启动成功");
                        isStart = true;
                        // Reached only while isStart is false, which becomes true on this same
                        // success, so the ticker is started at most once.
                        thread.start();
                        iv_loacalVideo.setVisibility(View.GONE);
                        iv_daoju.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.iv_sure:
                Log.d(TAG, "onClick: 结束");
                // Stopping and ending the ticker happen whatever the count; only going on to the
                // next screen depends on luZhiTime reaching 5.
                mTXCameraRecord.stopRecord();
                thread.interrupt();
                if(luZhiTime < 5){
                    ToastMgr.builder.display("时间太短了，在录制一会吧~");
                }else {
                    readyGo(getActivity(), VideoTeXiaoActivity.class);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is shared, so its preview and listener are let go here.
        thread.interrupt();
        mTXCameraRecord.stopCameraPreview();
        mTXCameraRecord.setVideoRecordListener(null);
    }
}
