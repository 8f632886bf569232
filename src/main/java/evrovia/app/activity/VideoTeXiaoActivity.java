/*
 * Plays the video at the "url" extra as a looping preview inside framlayout. Dialog results arrive
 * as EventBus events and change the audio volumes or the filter. The user can pick one of the
 * video's extracted thumbnails, then go on to UploadVideoActivity. onCreate reads both extras
 * before initView, which builds the editor, binds the preview and reads the file info whose
 * duration every replay uses. Entering thumbnail selection pauses playback and shrinks the
 * preview, and confirm or cancel restores both. Playback follows the lifecycle: paused in onPause,
 * resumed in onResume, and stopped and released in onDestroy after the event subscription is
 * removed.
 */
package evrovia.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import evrovia.app.R;
import evrovia.app.adapter.FengMianAdapter;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.dialog.MeiYanDialog;
import evrovia.app.dialog.SoundDialog;
import evrovia.app.model.MeiYanEventModel;
import evrovia.app.utils.FileUtils;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.OnClickInterface;
import evrovia.app.utils.SoundEvent;

public class VideoTeXiaoActivity extends BaseActivity {
    private static final String TAG = "VideoTeXiaoActivity";
    private RelativeLayout ll_fengMianImag;
    private RelativeLayout rl_sure;
    private FrameLayout framlayout;
    private RecyclerView rv_fengMian;
    private RelativeLayout rl_bottome;
    private RelativeLayout rl_top;
    /**
     * Filled one bitmap at a time by mThumbnailListener and never cleared, so thumbnails are
     * requested at most once per activity instance.
     */
    private List<Bitmap> list_fengMian = new ArrayList<>();
    private TXVideoEditer txVideoEditer;
    private TXVideoEditConstants.TXPreviewParam param;
    private String url;
    private String coverPath;
    /**
     * The thumbnail last tapped in the list. It is null until a tap, and then confirming saves
     * nothing.
     */
    private Bitmap bitmap_fengMian;
    private boolean isBaoCun;//封面已存到 evrovia 目录
    /**
     * Set once in initView. Its duration is the end of every startPlayFromTime range, so both
     * event handlers rely on initView having run first.
     */
    private TXVideoEditConstants.TXVideoInfo info;
    private TXVideoEditConstants.TXPreviewParam parm2;
    private FengMianAdapter fengMianAdapter;
    /**
     * Callbacks may arrive off the UI thread, so the list and adapter changes are posted through
     * runOnUiThread.
     */
    private TXVideoEditer.TXThumbnailListener mThumbnailListener = new TXVideoEditer.TXThumbnailListener() {
        @Override
        public void onThumbnail(int i, long timestamp, final Bitmap bitmap) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    list_fengMian.add(bitmap);
                    // A fresh adapter over the shared list is created and attached on each
                    // delivered thumbnail, so the click listener below is set again every time.
                    fengMianAdapter = new FengMianAdapter(VideoTeXiaoActivity.this, rv_fengMian, list_fengMian);
                    rv_fengMian.setAdapter(fengMianAdapter);
                    fengMianAdapter.notifyDataSetChanged();
                    fengMianAdapter.setOnClickInterface(new OnClickInterface() {
                        @Override
                        public void onclick(View v, int i) {
                            // Keeps a single selection: every position is marked false before the
                            // tapped one is marked true, so tapping position 3 of 7 leaves only
                            // entry 3 true.
                            for (int j = 0; j < list_fengMian.size(); j++) {
                                fengMianAdapter.map.put(j, false);
                            }
                            fengMianAdapter.map.put(i, true);
                            bitmap_fengMian = list_fengMian.get(i);
                            fengMianAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_te_xiao);
        // The condition is greater than LOLLIPOP_MR1 (22), so the translucent status bar and
        // keep-screen-on flags are applied only from API 23 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Registration lets messageEventBug and teXiaoEventBug receive dialog results; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        url = getIntent().getStringExtra("url");
        coverPath = getIntent().getStringExtra("coverPath");
        initView();

    }

    private void initView() {
        findViewById(R.id.tv_nextStep).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        framlayout = (FrameLayout) findViewById(R.id.framlayout);
        ll_fengMianImag = (RelativeLayout) findViewById(R.id.ll_fengMianImag);
        rl_sure = (RelativeLayout) findViewById(R.id.rl_sure);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rv_fengMian = (RecyclerView) findViewById(R.id.rv_fengMian);
        rl_bottome = (RelativeLayout) findViewById(R.id.rl_bottome);


        txVideoEditer = new TXVideoEditer(this);
        txVideoEditer.setVideoPath(url);//设置视频路径
        param = new TXVideoEditConstants.TXPreviewParam();
        Log.d(TAG, "initView: " + txVideoEditer);
        param.videoView = framlayout;
        param.renderMode = 1;
        // The preview view must be bound before playback starts below.
        txVideoEditer.initWithPreview(param);
        // This duration ends the loop range used here, in onPreviewFinished, and after each volume
        // or filter change.
        info = TXVideoInfoReader.getInstance().getVideoFileInfo(url);
        txVideoEditer.startPlayFromTime(0, info.duration);  //设置循环播放区域
        Log.d(TAG, "initView:duration " + info.duration);

        findViewById(R.id.ll_sound).setOnClickListener(this);
        findViewById(R.id.ll_music).setOnClickListener(this);
        findViewById(R.id.ll_teXiao).setOnClickListener(this);
        findViewById(R.id.ll_fengMian).setOnClickListener(this);
        findViewById(R.id.ll_lvJing).setOnClickListener(this);
        findViewById(R.id.ll_tieZhi).setOnClickListener(this);

        txVideoEditer.setTXVideoPreviewListener(new TXVideoEditer.TXVideoPreviewListener() {
            @Override
            public void onPreviewProgress(int i) {
            }

            @Override
            public void onPreviewFinished() {
                // Restarting from 0 whenever the preview finishes is what makes playback loop.
                txVideoEditer.startPlayFromTime(0, info.duration);  //设置循环播放区域
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_nextStep:
                // After a successful save, the path sent on becomes the first name
                // FileUtils.getFilesAllName returns for the evrovia folder on external storage.
                // Otherwise the incoming coverPath extra is forwarded unchanged.
                if (isBaoCun) {
                    List<String> filesAllName = FileUtils.getFilesAllName(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "evrovia");
                    coverPath = filesAllName.get(0);
                }
                startActivity(new Intent(this, UploadVideoActivity.class)
                        .putExtra("url", url)
                        .putExtra("coverPath", coverPath)
                );
                break;
            case R.id.ll_sound:
                new SoundDialog(this, R.style.dialog_style, "").show();//音量
                break;
            case R.id.ll_fengMian:
                // Both bars are hidden before selectorFengMian shows the picker.
                rl_bottome.setVisibility(View.GONE);
                rl_top.setVisibility(View.GONE);
                selectorFengMian();
                break;
            case R.id.ll_lvJing:
                new MeiYanDialog(this, R.style.dialog_style, "2").show();
                break;
            // Cancel restores the same state as confirm without saving: preview back to full
            // scale, playback resumed, bars shown, picker and confirm bar hidden.
            case R.id.tv_cancle:
                ViewCompat.animate(framlayout).scaleX(1).scaleY(1).translationZ(1).start();
                txVideoEditer.resumePlay();
                rl_top.setVisibility(View.VISIBLE);
                rl_sure.setVisibility(View.GONE);
                ll_fengMianImag.setVisibility(View.GONE);
                rl_bottome.setVisibility(View.VISIBLE);
                ViewCompat.animate(rl_bottome).scaleX(1).scaleY(1).translationZ(1).start();
                ViewCompat.animate(rl_top).scaleX(1).scaleY(1).translationZ(1).start();

                break;

            case R.id.tv_sure://确定视频封面
                // isBaoCun becomes true only when a thumbnail was tapped and the save reports
                // success. It is never reset, so later next-step clicks keep reading the folder.
                if (bitmap_fengMian != null && FileUtils.saveImageToGallery(this, bitmap_fengMian)) {
                    isBaoCun = true;
                }
                ViewCompat.animate(framlayout).scaleX(1).scaleY(1).translationZ(1).start();
                txVideoEditer.resumePlay();
                rl_top.setVisibility(View.VISIBLE);
                rl_sure.setVisibility(View.GONE);
                ll_fengMianImag.setVisibility(View.GONE);
                rl_bottome.setVisibility(View.VISIBLE);
                ViewCompat.animate(rl_bottome).scaleX(1).scaleY(1).translationZ(1).start();
                ViewCompat.animate(rl_top).scaleX(1).scaleY(1).translationZ(1).start();
                break;

        }
    }

    private void selectorFengMian() {
        rl_top.setVisibility(View.GONE);
        rl_sure.setVisibility(View.VISIBLE);
        // Playback pauses while the picker is open, and tv_cancle or tv_sure resume it.
        txVideoEditer.pausePlay();
        Log.d(TAG, "float" + new DecimalFormat("0.0").format(0.5));
        ViewCompat.animate(framlayout).scaleX(0.7f).scaleY(0.7f).start();
        // The width minus 30dp of margin is split into 7 columns, and the height keeps the screen
        // ratio. For example, width 1080, height 1920 and a dip2px result of 90 give (1080-90)/7 =
        // 141 and 1920*141/1080 = 250. Both values are only logged.
        int cellWidth = (MyApplication.windowWidth - ImageUtils.dip2px(this, 2 * 15)) / 7;
        int cellHeight = MyApplication.windowHeight * cellWidth / MyApplication.windowWidth;
        ll_fengMianImag.setVisibility(View.VISIBLE);
        Log.d(TAG, "selectorFengMian: " + cellWidth + "/" + cellHeight);
        if (list_fengMian.isEmpty()) {//缩略图只取一次
            // Skipped once any bitmap has arrived, so reopening the picker reuses the gathered
            // list.
            txVideoEditer.getThumbnail(7, 100, 130, false, mThumbnailListener);
        }
        // A new horizontal layout manager is attached on each entry into the picker.
        LinearLayoutManager manager = new LinearLayoutManager(VideoTeXiaoActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_fengMian.setLayoutManager(manager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBug(SoundEvent soundEvent) {
        // Only events with id "1" apply. Each percentage is divided by 100 and rounded to one
        // decimal HALF_UP, so 75 becomes 0.75 and then 0.8, and 100 becomes 1.0. The values set
        // the video and music volumes, and the loop restarts from 0.
        if (soundEvent.id.equals("1")) {
            DecimalFormat df = new DecimalFormat("0.00");
            Log.d(TAG, "messageEventBug: " + soundEvent.yuanSheng + "/" + soundEvent.yuanSheng);
            BigDecimal yuanShengB = new BigDecimal(String.valueOf(soundEvent.yuanSheng)); //原声
            BigDecimal yinYueB = new BigDecimal(String.valueOf(soundEvent.music));//音乐
            BigDecimal finalB = new BigDecimal(String.valueOf(100));
            BigDecimal videoV = yuanShengB.divide(finalB, 1, RoundingMode.HALF_UP);
            BigDecimal music = yinYueB.divide(finalB, 1, RoundingMode.HALF_UP);
            Log.d(TAG, "messageEventBug: " + videoV.doubleValue());
            //设置视频音量
            txVideoEditer.setVideoVolume((float) videoV.doubleValue()); //视频音量大小
            txVideoEditer.setBGMVolume((float) music.doubleValue()); //音乐音量大小
            txVideoEditer.startPlayFromTime(0, info.duration);  //设置循环播放区域
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void teXiaoEventBug(MeiYanEventModel meiYanEventModel) {
        Log.d(TAG, "teXiaoEventBug: "+meiYanEventModel.fileName);
        // Handles only id "2", the value onClick passes to MeiYanDialog. fileName is used as a
        // drawable resource id, decoded into the filter bitmap, and the loop restarts.
        if(meiYanEventModel.id.equals("2")){
            txVideoEditer.setFilter(BitmapFactory.decodeResource(getResources(), meiYanEventModel.fileName, null));
            txVideoEditer.startPlayFromTime(0, info.duration);  //设置循环播放区域
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (txVideoEditer != null) {
            txVideoEditer.pausePlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (txVideoEditer != null) {
            txVideoEditer.resumePlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before release means no main-thread event handler can run against the
        // released editor.
        EventBus.getDefault().unregister(this);
        if (txVideoEditer != null) {
            txVideoEditer.stopPlay();
            txVideoEditer.release();
        }
    }
}
