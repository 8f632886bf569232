/*
 * Records a short video in segments over a live camera preview. The shared recorder sends progress
 * and completion callbacks to this activity, which swaps the controls between the recording and
 * paused states. Taps on the record view start recording the first time, then pause and resume it,
 * tracked by isStart and isStop. The confirm button stops the recording, and onRecordComplete
 * opens the upload screen once at least 5 s is captured. Dialogs report back through EventBus
 * events handled on the main thread, and a countdown thread posts ticks to mhandler that end by
 * starting or resuming recording.
 */
package evrovia.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCPartsManager;
import com.tencent.ugc.TXUGCRecord;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.dialog.DaoJiShiDialog;
import evrovia.app.dialog.LuZhiDialog;
import evrovia.app.dialog.MeiYanDialog;
import evrovia.app.dialog.QuitLuZhiDialog;
import evrovia.app.model.MeiYanEventModel;
import evrovia.app.utils.LuZhiEvent;
import evrovia.app.utils.ToastMgr;

/**
 * @类名：LuZhiVideoActivity
 * @类描述：录制
 */
public class LuZhiVideoActivity extends BaseActivity implements TXRecordCommon.ITXVideoRecordListener {
    private static final String TAG = "LuZhiVideoActivity";
    private TXRecordCommon mRecordCommon;
    private TXUGCRecord mTXCameraRecord; // 短视频录制
    private ImageView iv_sure, iv_delete, iv_shanGuang;//删除，完成,闪光灯
    private RadioGroup rg_suDu;//速度
    private TextView tv_animotion, tv_suDu;//倒计时，速度
    private RelativeLayout rl_bottome, rl_back;//底部美颜，音频..滤镜...
    private String videoFilePath1, coverPath;
    /**
     * The countdown thread decrements this once a second and mhandler reads it on each tick;
     * onDestroy sets it to -1 so the thread's loop condition fails.
     */
    private int num; //倒计时
    private MeiYanDialog meiYanDialog;//美颜
    private DaoJiShiDialog daoJiShiDialog; //倒计时
    private LinearLayout ll_xiaoGuo;//效果
    private ProgressBar progressBar;//进度条
    /**
     * isStart turns true after the first successful startRecord and is not reset here; isStop is
     * true while paused. isAuto makes onRecordProgress pause automatically at auToShiChang
     * seconds.
     */
    private boolean isFront = true, isTorch, isAuto, isStart, isStop;//是否前置摄像头，闪光灯，是否自动 是否开始录制
    /**
     * Held in seconds; onRecordProgress multiplies it by 1000 to compare with milliseconds.
     */
    private int auToShiChang;//自动时长
    private RadioButton rb_jiMan, rb_man, rb_biaoZhun, rb_kuai, rb_jiKuai;//极慢，慢速，标准，快速，急快
    /**
     * The list of recorded segments; its size decides whether deleting resets the screen and
     * whether closing asks for confirmation.
     */
    private TXUGCPartsManager mTXUGCPartsManager;
    /**
     * Updated from progress callbacks and, after deletions, from the parts manager; it gates the 5
     * s minimum in onRecordComplete.
     */
    private long luZhiTime;//录制时间 ms

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lu_zhi_video);
        EventBus.getDefault().register(this);
        // The translucent, keep-on and fullscreen flags are applied only above API 22.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        videoFilePath1 = Environment.getExternalStorageDirectory() + "zhuoxunvidelfile";
        coverPath = Environment.getExternalStorageDirectory() + "zhuoxuncoverPath";
        initView();
    }

    private void initView() {
        mRecordCommon = new TXRecordCommon();
        TextView tv_luZhi = (TextView) findViewById(R.id.tv_luZhi);//录制内容
        iv_sure = (ImageView) findViewById(R.id.iv_sure); //完成
        iv_delete = (ImageView) findViewById(R.id.iv_delete); //删除
        rg_suDu = (RadioGroup) findViewById(R.id.rg_suDu);//速度
        rl_bottome = ((RelativeLayout) findViewById(R.id.rl_bottome));//底部美颜布局
        tv_animotion = (TextView) findViewById(R.id.tv_animotion); //滤镜倒计时
        meiYanDialog = new MeiYanDialog(LuZhiVideoActivity.this, R.style.dialog_style, "1");//美颜

        // luZhiTime is still 0 here, so this first dialog gets 0 seconds; the countdown click
        // replaces it with one built from the current time.
        daoJiShiDialog = new DaoJiShiDialog(LuZhiVideoActivity.this, R.style.dialog_style, (int) (luZhiTime / 1000)); //倒计时
        // Brings back the views that the beauty click hid; the speed bar returns only while the
        // speed switch is on.
        meiYanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rl_bottome.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                if (isOpenSuDu) {
                    rg_suDu.setVisibility(View.VISIBLE);
                }
            }
        });
        daoJiShiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rl_bottome.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                if (isOpenSuDu) {
                    rg_suDu.setVisibility(View.VISIBLE);
                }

            }
        });
        tv_suDu = (TextView) findViewById(R.id.tv_suDu);
        tv_luZhi.setOnClickListener(this);
        iv_sure.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        findViewById(R.id.ll_fanZhuan).setOnClickListener(this);
        iv_shanGuang = (ImageView) findViewById(R.id.iv_shanGuang);//闪光灯图片
        rl_back = ((RelativeLayout) findViewById(R.id.rl_back));//返回上一个录制页面
        ll_xiaoGuo = (LinearLayout) findViewById(R.id.ll_xiaoGuo);//声音特效..滤镜..创意..
        findViewById(R.id.ll_sanGuan).setOnClickListener(this);//闪光灯
        findViewById(R.id.ll_meiYan).setOnClickListener(this);//美颜
        findViewById(R.id.ll_jiShi).setOnClickListener(this);//倒计时
        findViewById(R.id.ll_suDu).setOnClickListener(this);//速度
        findViewById(R.id.iv_close).setOnClickListener(this);//返回
        progressBar = (ProgressBar) findViewById(R.id.progressbar_luzhi);//进度条

        TXCloudVideoView videoView = (TXCloudVideoView) findViewById(R.id.txVideo);
        TXRecordCommon.TXUGCSimpleConfig simpleConfig = new TXRecordCommon.TXUGCSimpleConfig();
        simpleConfig.videoQuality = 0;//视频清晰度
        simpleConfig.isFront = true;// 默认 true : 前置摄像头，false : 后置摄像头
        // The 5000 ms minimum matches the threshold used in onRecordProgress and onRecordComplete.
        simpleConfig.minDuration = 5 * 1000;
        simpleConfig.maxDuration = 60 * 1000;
        simpleConfig.touchFocus = false;

        mTXCameraRecord = TXUGCRecord.getInstance(this);//mTXCameraRecord是一个单例
        mTXCameraRecord.setVideoRecordListener(this);
        // The parts manager comes from the same shared recorder, so its segments are the ones
        // recorded through mTXCameraRecord.
        mTXUGCPartsManager = mTXCameraRecord.getPartsManager();


        // The preview starts on the front camera, matching the initial isFront value of true.
        mTXCameraRecord.startCameraSimplePreview(simpleConfig, videoView);

        // Torch starts off, matching isTorch's default of false.
        mTXCameraRecord.toggleTorch(false);//闪光灯默认
        videoView.enableHardwareDecode(true);
        rg_suDu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buttons map to speeds 0 to 4 from slowest to fastest; any other id leaves the
                // speed unchanged.
                switch (checkedId) {
                    case R.id.rb_biaoZhun:
                        mTXCameraRecord.setRecordSpeed(2);//标准
                        break;
                    case R.id.rb_jiKuai:
                        mTXCameraRecord.setRecordSpeed(4);//极快
                        break;
                    case R.id.rb_jiMan:
                        mTXCameraRecord.setRecordSpeed(0);//极慢
                        break;
                    case R.id.rb_kuai:
                        mTXCameraRecord.setRecordSpeed(3);//快速
                        break;
                    case R.id.rb_man:
                        mTXCameraRecord.setRecordSpeed(1);//慢速
                        break;
                }
            }
        });
    }

    @Override
    public void onRecordEvent(int event, Bundle bundle) {

    }

    @Override
    public void onRecordProgress(long milliSecond) {
        Log.d(TAG, "onRecordProgress: " + milliSecond);
        luZhiTime = milliSecond;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress((int) milliSecond);

        // The confirm button appears once the 5000 ms minimum is reached.
        if (milliSecond >= 5000) {
            iv_sure.setVisibility(View.VISIBLE);
        }
        // Auto stop fires once: with auToShiChang 10, the first callback at or past 10000 ms
        // pauses recording and clears isAuto.
        if (isAuto) {
            if (auToShiChang * 1000 <= (int) milliSecond) {
                stopLuZhi();
                isAuto = false;
            }
        }
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        Log.d(TAG, "onRecordProgress:11111 " + result.videoPath + "/" + result.coverPath + "/" + luZhiTime);
        // A negative retCode does nothing; under 5000 ms only a toast appears; otherwise the
        // upload screen gets the video and cover paths as "url" and "coverPath".
        if (result.retCode >= 0) {
            if (luZhiTime < 5000) {
                ToastMgr.builder.display("时间太短了，在录制一会吧~");//添加视频之后提示最短时间
            } else {
                startActivity(new Intent(LuZhiVideoActivity.this, UploadVideoActivity.class)
                        .putExtra("url", result.videoPath)
                        .putExtra("coverPath", result.coverPath)
                );
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_luZhi:
                // Three states: not yet started starts recording; started and paused resumes;
                // started and running pauses.
                if (isStart) {
                    if (isStop) {//录制暂停后激活按钮  （从暂停开始录制）
                        goOnLuZhi();
                    } else {
                        stopLuZhi();
                    }
                } else {//第一次录制
                    startLuZhi();
                }
                break;
            case R.id.iv_sure://结束
                Log.d(TAG, "onClick: 结束");
                // Pausing first puts the controls in the paused state before the music and the
                // recording are stopped; the result is handled in onRecordComplete.
                stopLuZhi();
                mTXCameraRecord.stopBGM();
                mTXCameraRecord.stopRecord();
                break;
            case R.id.iv_delete://删除
                // Nothing is deleted here; parts are removed when messageEventBug receives id 1 or
                // 4.
                new LuZhiDialog(this, R.style.dialog_style, "").show();
                break;
            case R.id.ll_fanZhuan://翻转摄像头
                // isFront mirrors the active camera; switchCamera(true) selects the front one.
                if (isFront) {
                    mTXCameraRecord.switchCamera(false);//切换摄像头
                    isFront = false;
                } else {
                    mTXCameraRecord.switchCamera(true);//切换摄像头
                    isFront = true;
                    // The torch is off with the front camera, so its state and icon reset.
                    isTorch = false;
                    iv_shanGuang.setImageDrawable(getResources().getDrawable(R.drawable.shanguang));
                }
                break;
            case R.id.ll_sanGuan://闪光灯
                // The flash toggles only on the back camera; on the front camera the tap is
                // ignored.
                if (!isFront) {
                    if (isTorch) {
                        Log.d(TAG, "onClick: " + isTorch);
                        mTXCameraRecord.toggleTorch(false);//关闭闪光灯
                        isTorch = false;
                        iv_shanGuang.setImageDrawable(getResources().getDrawable(R.drawable.shanguang));
                    } else {
                        Log.d(TAG, "onClick: " + isTorch);
                        mTXCameraRecord.toggleTorch(true);//打开闪光灯
                        isTorch = true;
                        iv_shanGuang.setImageDrawable(getResources().getDrawable(R.drawable.shanguangdeng));
                    }
                }

                break;
            case R.id.ll_jiShi://倒计时
                // Controls are hidden while the countdown dialog is up; the dismiss listener, id 2
                // or the "dismiss" string event shows them again.
                rl_bottome.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                rg_suDu.setVisibility(View.GONE);
                // A new dialog is built on each click so it gets the current recorded seconds,
                // e.g. 12500 ms becomes 12.
                daoJiShiDialog = new DaoJiShiDialog(LuZhiVideoActivity.this, R.style.dialog_style, (int) (luZhiTime / 1000));
                daoJiShiDialog.show();
                break;
            case R.id.ll_suDu://开关速度
                // isOpenSuDu switches the bar and its label; the dismiss handlers and stopLuZhi
                // check it before showing the bar.
                if (isOpenSuDu) {
                    rg_suDu.setVisibility(View.GONE);
                    isOpenSuDu = false;
                    tv_suDu.setText("速度关");
                } else {
                    rg_suDu.setVisibility(View.VISIBLE);
                    isOpenSuDu = true;
                    tv_suDu.setText("速度开");
                }

                break;
            case R.id.ll_meiYan://美颜
                rl_bottome.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                rg_suDu.setVisibility(View.GONE);
                meiYanDialog.show();
                break;
            case R.id.iv_close:
                // With at least one recorded part the quit dialog asks first; with none the screen
                // closes at once.
                if (mTXUGCPartsManager.getPartsPathList().size() > 0) {
                    new QuitLuZhiDialog(this, R.style.dialog_style, "").show();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 继续录制
     */
    private void goOnLuZhi() {
        // Resuming clears isStop and hides every control that must not be used during recording.
        mTXCameraRecord.resumeRecord();//开始录制
        mTXCameraRecord.resumeBGM();
        isStop = false;

        iv_sure.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);
        rl_back.setVisibility(View.GONE);
        ll_xiaoGuo.setVisibility(View.GONE);
        rg_suDu.setVisibility(View.GONE);
    }

    /**
     * 暂停录制
     */
    private void stopLuZhi() {
        // Pausing shows confirm and delete regardless of the recorded length; onRecordComplete
        // still enforces the 5000 ms minimum.
        mTXCameraRecord.pauseRecord();//暂停录制
        mTXCameraRecord.pauseBGM();
        isStop = true;

        iv_sure.setVisibility(View.VISIBLE);
        iv_delete.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.VISIBLE);
        ll_xiaoGuo.setVisibility(View.VISIBLE);
        if (isOpenSuDu) {
            rg_suDu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始录制
     */
    private void startLuZhi() {
        // Only a result of 0 sets isStart and hides the controls; any other result leaves isStart
        // false, so the next tap tries again.
        int startResult = mTXCameraRecord.startRecord();
        Log.d(TAG, "onClick: 开始" + startResult);
        if (startResult == 0) {
            isStart = true;
            Log.d(TAG, "startLuZhi: " + videoFilePath1 + "/" + coverPath);
            rg_suDu.setVisibility(View.GONE);

            iv_sure.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
            rl_back.setVisibility(View.GONE);
            ll_xiaoGuo.setVisibility(View.GONE);

        }
    }

    /**
     * Defaults to on, so the speed bar is visible at first; it is read in initView's listeners and
     * in onClick.
     */
    private boolean isOpenSuDu = true;//控制速度是否开启
    /**
     * Runs on the main thread; each message with what 0 shows the current num, and once num
     * reaches 0 recording starts, or resumes if it was paused.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Log.d(TAG, "handleMessage:num " + num);
                if (num > 0) {
                    tv_animotion.setVisibility(View.VISIBLE);
                    tv_animotion.setText(num + "");
                    AnimationSet animationSet = new AnimationSet(true);
                    // Shrinks the number to a tenth of its size around its bottom-right corner
                    // over 1000 ms, the same span as one tick.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.1f, 1f, 0.1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                    scaleAnimation.setDuration(1000);
                    animationSet.addAnimation(scaleAnimation);
                    tv_animotion.startAnimation(animationSet);
                } else {
                    tv_animotion.setVisibility(View.GONE);
                    // isStop decides between resuming after a pause and a first start.
                    if (isStop) {
                        goOnLuZhi();
                    } else {
                        startLuZhi();
                    }
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBug(LuZhiEvent event) {
        // Id 1 removes the last part: if it was the only one, the delete and confirm buttons are
        // hidden and the time resets to 0; otherwise the time becomes the remaining duration, e.g.
        // parts of 4 s and 3 s leave 4000.
        if (event.id.equals("1")) {
            if (mTXUGCPartsManager.getPartsPathList().size() == 1) {
                mTXUGCPartsManager.deleteLastPart();
                iv_delete.setVisibility(View.GONE);
                iv_sure.setVisibility(View.GONE);
                luZhiTime = 0;
            } else {
                mTXUGCPartsManager.deleteLastPart();
                Log.d(TAG, "messageEventBug: " + mTXUGCPartsManager.getDuration());
                luZhiTime = mTXUGCPartsManager.getDuration();
            }
            progressBar.setProgress((int) luZhiTime);
        }
        // Id 2 restores the bottom controls and the progress bar.
        if (event.id.equals("2")) {
            rl_bottome.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        if (event.id.equals("3")) {//倒计时
            num = 3;
            rl_bottome.setVisibility(View.VISIBLE);
            // The bar stays hidden until the next progress callback shows it again.
            progressBar.setVisibility(View.GONE);
            isAuto = true;//自动
            auToShiChang = event.shiChang;
            // Each pass sends a tick, sleeps a second, then decrements, so starting from 3 about
            // four ticks go out a second apart before num falls to -1 and the loop ends.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (num >= 0) {
                        try {
                            mhandler.sendEmptyMessage(0);
                            Thread.sleep(1000);
                            num--;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }).start();
        }
        // Id 4 discards every part and resets the time, the bar and the delete and confirm
        // buttons.
        if (event.id.equals("4")) {//删除所有视频
            mTXUGCPartsManager.deleteAllParts();
            luZhiTime = 0;
            iv_delete.setVisibility(View.GONE);
            iv_sure.setVisibility(View.GONE);
            progressBar.setProgress((int) luZhiTime);
        }
        // Id 5 discards every part before closing.
        if (event.id.equals("5")) {//关闭
            mTXUGCPartsManager.deleteAllParts();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dialogEventBug(String s) {
        // Does the same restore as the dialogs' dismiss listeners.
        if (s.equals("dismiss")) {//dialog消失之后
            rl_bottome.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            if (isOpenSuDu) {
                rg_suDu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 特效
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void teXiaoEventBug(MeiYanEventModel event) {
        Log.d(TAG, "teXiaoEventBug: " + event.fileName);
        // Only id 1 is handled: event.fileName is decoded as a drawable resource id and set as the
        // camera filter.
        if (event.id.equals("1")) {//滤镜
            Bitmap filterBitmap = BitmapFactory.decodeResource(getResources(), event.fileName, null);
            mTXCameraRecord.setFilter(filterBitmap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity; the preview is stopped and the
        // listener dropped because the recorder instance is shared.
        EventBus.getDefault().unregister(this);
        mTXCameraRecord.stopCameraPreview();
        mTXCameraRecord.setVideoRecordListener(null);
        // Setting num to -1 ends the countdown loop at its next check, and removing queued ticks
        // keeps a pending one from starting recording after destruction.
        num = -1;//结束倒计时
        mhandler.removeMessages(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: dddddddddddddd");
        // Back behaves like the close button: it asks first only when parts exist, and consumes
        // the key either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTXUGCPartsManager.getPartsPathList().size() > 0) {
                new QuitLuZhiDialog(this, R.style.dialog_style, "").show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
