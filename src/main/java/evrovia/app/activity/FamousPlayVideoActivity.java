/*
 * Plays one on-demand video through TXVodPlayer into a TXCloudVideoView, with a two-page ViewPager
 * (MuLu and JianJie) under it. The intent's "aid" and "title" are stored in shared singletons
 * before the fragments are built, and "imagview" becomes the cover image. Playback starts only
 * when a PlayVideoEvent with a URL arrives over EventBus. Player events then hide the loader and
 * cover and drive a 0–100 seek bar and the time labels, and releasing the bar seeks back in
 * seconds. The radio group and the pager mirror each other. Playback pauses in onPause and is
 * stopped and released in onDestroy.
 */
package evrovia.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import evrovia.app.R;
import evrovia.app.adapter.ViewPagerFragmentAdapter;
import evrovia.app.base.BaseActivity;
import evrovia.app.fragment.JianJieFragment;
import evrovia.app.fragment.MuLuFragment;
import evrovia.app.model.FamousPlayModel;
import evrovia.app.utils.ChuanZhiModel;
import evrovia.app.utils.FamousIntentModel;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.PlayVideoEvent;
import evrovia.app.utils.ToastMgr;

public class FamousPlayVideoActivity extends BaseActivity {


    private SeekBar seekBar,seekBar2;
    private TextView tv_time,tv_allTime;
    private RadioButton rb_muLu,rb_jianJie;
    private ImageView iv_zanTing;
    private RelativeLayout rl_seekbar;
    private ViewPager viewPager;
    private List<Fragment> list_fragment = new ArrayList<>();
    private static final String TAG = "FamousPlayVideoActivity";
    private ViewPagerFragmentAdapter fragmentAdapter;
    private FragmentManager fragmentManager;
    private MuLuFragment muLuFragment;
    private JianJieFragment jianJieFragment;
    private RadioGroup rg_famous;
    private String url_famous;
    /**
     * Millisecond values from the latest progress event; allTime stays 0 until the first one
     * arrives.
     */
    private int progress_ms, allTime;
    private int allTime2;
    private ImageView iv_fengMian;
    private TXCloudVideoView txCloudVideoView;
    private TXVodPlayer mVodPlayer,mVodPlayer2;
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private ImageView image_loading,image_loading2;
    private List<FamousPlayModel.DataBean> list_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_play_video);
        EventBus.getDefault().register(this);

        // Stored before initView creates the fragments; without the extra, the singleton keeps
        // whatever it held before.
        String intentId = getIntent().getStringExtra("aid");
        if (intentId != null) {
            FamousIntentModel.getInstance().setVid(intentId);
        }
        initView();
        getData();
    }

    private void getData() {
    }

    private void initView() {
        seekBar = findViewById(R.id.sb_daoJiShi);
        rl_seekbar = findViewById(R.id.rl_seekbar);
        tv_time = findViewById(R.id.tv_time);
        tv_allTime = findViewById(R.id.tv_allTime);
        iv_zanTing = findViewById(R.id.iv_zanTing);
        image_loading = findViewById(R.id.image_loading);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_quanPing).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // The title also goes into a shared singleton, besides being shown in the header.
        ChuanZhiModel.getInstance().setUsername(getIntent().getStringExtra("title"));
        viewPager = findViewById(R.id.viewPager);
        rg_famous = findViewById(R.id.rg_famous);
        rb_muLu = findViewById(R.id.rb_muLu);
        rb_jianJie = findViewById(R.id.rb_jianJie);
        iv_fengMian = findViewById(R.id.iv_fengMian);
        Glide.with(this).load(getIntent().getStringExtra("imagview"))
                .into(iv_fengMian);
        txCloudVideoView = findViewById(R.id.txCloudVideoView);

        // One player is created per activity and bound to the cloud view below;
        // RENDER_MODE_FULL_FILL_SCREEN fills the view.
        mVodPlayer = new TXVodPlayer(this);


        RelativeLayout rl_famous = findViewById(R.id.rl_famous);
        ImageUtils.ViewHeight1(rl_famous);
        mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mVodPlayer.setPlayerView(txCloudVideoView);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only logs; position changes are applied only when the drag ends, in
                // onStopTrackingTouch.
                Log.d(TAG, "onProgressChanged: " + progress + "/" + allTime * progress / 100 + "/" + seekBar.getDrawingTime());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch: " + seekBar.getProgress());
                // seek takes seconds. For example, allTime 120000 ms with progress 25 gives 120 *
                // 25 / 100 = 30 s. Dividing by 1000 first truncates, so 119999 ms counts as 119 s,
                // and with allTime 0 it seeks to 0.
                mVodPlayer.seek(allTime / 1000 * seekBar.getProgress() / 100);
            }
        });
        txCloudVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles between pause and resume, and iv_zanTing is visible exactly while
                // paused through this tap.
                if (mVodPlayer.isPlaying()) {
                    iv_zanTing.setVisibility(View.VISIBLE);
                    mVodPlayer.pause();
                } else {
                    iv_zanTing.setVisibility(View.GONE);
                    mVodPlayer.resume();
                }
            }
        });
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                // The first frame has begun, so the loading animation is hidden.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    image_loading.setVisibility(View.GONE);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits 100 ms on the UI thread before swapping the cover image
                                // for the seek bar row.
                                Thread.sleep(100);
                                iv_fengMian.setVisibility(View.GONE);
                                rl_seekbar.setVisibility(View.VISIBLE);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });

                }
                // Everything here maps milliseconds onto the bar's 0-100 scale. For example, 30000
                // ms played of 120000 ms gives progress 25. The secondary progress shows the
                // buffered share the same way. While the duration is still 0 both bars stay at 0.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    allTime = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                    // formatTimeS takes whole seconds, so the milliseconds are divided by 1000
                    // first.
                    tv_allTime.setText(formatTimeS(allTime / 1000));
                    //获取已加载的时间
                    int cacheTime = param.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS);
                    seekBar.setSecondaryProgress(allTime > 0 ? cacheTime * 100 / allTime : 0);
                    progress_ms = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                    Log.d(TAG, "onPlayEvent: " + progress_ms);
                    seekBar.setProgress(allTime > 0 ? progress_ms * 100 / allTime : 0);
                    tv_time.setText(formatTimeS(progress_ms / 1000));
                }
                // Errors are spotted by searching the bundle's text for "播放错误", on any event type;
                // a match hides the loader and shows a toast.
                if (param.toString().contains("播放错误")) {
                    image_loading.setVisibility(View.GONE);
                    ToastMgr.builder.display("播放失败");
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
                Log.d(TAG, "onNetStatus: " + status.toString());
            }
        });


        /**设置viewpager*/
        fragmentManager = getSupportFragmentManager();
        if (muLuFragment == null) {
            muLuFragment = new MuLuFragment();
        }
        if (jianJieFragment == null) {
            jianJieFragment = new JianJieFragment();
        }
        // The list order sets the page index: 0 is MuLu and 1 is JianJie, the same indices the
        // radio and page listeners use.
        list_fragment.add(muLuFragment);
        list_fragment.add(jianJieFragment);
        fragmentAdapter = new ViewPagerFragmentAdapter(fragmentManager, list_fragment);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);

        /**selectPosition*/
        rg_famous.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_muLu:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_jianJie:
                        viewPager.setCurrentItem(1);

                        break;
                    default:
                        break;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rb_muLu.setChecked(true);
                        break;
                    case 1:
                        rb_jianJie.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_quanPing:
                // Going full screen pauses the player, hides its view and asks for landscape only
                // when that is not already the requested orientation.
                mVodPlayer.pause();
                txCloudVideoView.setVisibility(View.GONE);
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    Log.d(TAG, "onClick: dddddddddddddddd");
                }
                break;
            case R.id.iv_quanPing2:
                Log.d(TAG, "onClick: dddddddddddddddd");
                mVodPlayer2.pause();
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设定是竖屏
                }
                break;
        }
    }

    /**
     * Builds "HH:mm:ss", or "mm:ss" when under an hour. For example, 3725 gives hour 1, then 125 %
     * 3600 / 60 = 2 minutes and 5 seconds, so "01:02:05"; 125 gives "02:05". Hours of 100 or more
     * print in full.
     */
    public static String formatTimeS(long second) {
        StringBuffer stringBuffer = new StringBuffer();
        long hour = 0;
        //不小于3600的时候，计算小时
        if (second >= 3600) {
            hour = second / 3600;
            stringBuffer.append(hour < 10 ? "0" + hour + ":" : hour + ":");
            //计算分钟
            long secondsInHour = second % 3600;
            int minute = (int) secondsInHour / 60;
            changeSeconds(second, minute, stringBuffer);

        } else {
            //计算分钟
            int minute = (int) (second % 3600) / 60;
            changeSeconds(second, minute, stringBuffer);
        }
        String timeS = stringBuffer.toString();
        return timeS;
    }

    /**
     * Appends two-digit minutes, then seconds. second % 3600 % 60 equals second % 60, because 3600
     * is a multiple of 60.
     */
    private static void changeSeconds(long second, int minute, StringBuffer stringBuffer) {
        stringBuffer.append(minute < 10 ? "0" + minute + ":" : minute + ":");
        //计算秒
        second = (int) (second % 3600) % 60;
        stringBuffer.append(second < 10 ? "0" + second : second);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(PlayVideoEvent playVideoEvent) {
        // Events without a URL are ignored. The loading animation shown here stays until
        // PLAY_EVT_PLAY_BEGIN hides it.
        if (playVideoEvent.url != null) {
            url_famous = playVideoEvent.url;
            mVodPlayer.startPlay(playVideoEvent.url);
            image_loading.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.loading)
                    .into(image_loading);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and shows the pause icon, so tapping the video view afterwards resumes from the
        // same position.
        if (txCloudVideoView != null) {
            mVodPlayer.pause();
            iv_zanTing.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (txCloudVideoView != null) {
            // Stops playback and releases the video view before EventBus is unregistered.
            mVodPlayer.stopPlay(true);
            txCloudVideoView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }


}
