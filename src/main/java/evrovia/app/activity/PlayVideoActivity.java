/*
 * Hosts a two-page ViewPager in which page 0 is a PlayVideoFragment configured from the launching
 * intent and page 1 is a MyWorkFragment. Tapping a video's author, or selecting either page,
 * copies the name, id and follow state of the current video's author into the IntentValueModel
 * singleton. EventBus close events switch swipe-back on or off and pause or resume the player. The
 * back key returns from page 1 to page 0 before it closes the activity. onCreate must build both
 * fragments in iniView before it attaches their click callbacks.
 */
package evrovia.app.activity;

import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import evrovia.app.R;
import evrovia.app.adapter.ViewPagerFragmentAdapter;
import evrovia.app.base.BaseActivity;
import evrovia.app.fragment.MyWorkFragment;
import evrovia.app.fragment.PlayVideoFragment;
import evrovia.app.model.IntentValueModel;
import evrovia.app.model.EvroViaVideoModel;
import evrovia.app.utils.EventbusClose;
import evrovia.app.utils.MyOnClickListener;
import evrovia.app.utils.OnClickInterface;

public class PlayVideoActivity extends BaseActivity {
    private static final String TAG = "PlayVideoActivity";
    private FragmentManager fragmentManager;
    public ViewPager viewPager;
    /**
     * Holds the pages in adapter order: index 0 is the player and index 1 is the work page, and
     * the back-key and click handlers depend on these indexes.
     */
    private List<Fragment> list = new ArrayList<>();
    private List<EvroViaVideoModel.DataBean> list_data = new ArrayList<>();
    private PlayVideoFragment playVideoFragment;
    private MyWorkFragment myWorkFragment;
    private SwipeBackLayout mSwipeBackLayout;
    private String video_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        // The status bar is made translucent and the screen is kept awake only on API 23 and
        // above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setSwipeBackEnable(true);
        // iniView must run before the listeners below are attached, because it creates the two
        // fragments they are set on; before it runs, both fields are null.
        iniView();
        playVideoFragment.setOnClickInterface(new OnClickInterface() {
            @Override
            public void onclick(View view, int position) {

                Log.d(TAG, "onclick: " + position + "/" + viewPager.getCurrentItem());
                // position indexes the fragment's list, so the tapped video's author is published
                // before the pager moves to page 1.
                IntentValueModel.getInstance().setUsername(playVideoFragment.list.get(position).getUsername());
                IntentValueModel.getInstance().setUserid(playVideoFragment.list.get(position).getUserid());
                IntentValueModel.getInstance().setFollow(playVideoFragment.list.get(position).getFollow());
                viewPager.setCurrentItem(1);
                Log.d(TAG, "onclick: " + position + "//");
            }
        });
        myWorkFragment.setOnClickInterface(new MyOnClickListener() {
            @Override
            public void onclick() {
                viewPager.setCurrentItem(0);
            }
        });
    }

    private void iniView() {
        viewPager = findViewById(R.id.viewpager_play);
        if (playVideoFragment == null) {
            playVideoFragment = new PlayVideoFragment();
            // The player is configured only when a "page" extra is present. In that case "page"
            // must be a decimal integer string for Integer.valueOf, and "list" must hold a
            // serialized ArrayList of video entries.
            if (getIntent().getStringExtra("page") != null) {
                video_position = getIntent().getStringExtra("position");
                int page = Integer.valueOf(getIntent().getStringExtra("page"));
                List<EvroViaVideoModel.DataBean> list = (ArrayList<EvroViaVideoModel.DataBean>) getIntent().getSerializableExtra("list");
                Log.d(TAG, "iniView: playvideo" + list.size());
                playVideoFragment.setVideoPosition(video_position,
                        page,
                        list, getIntent().getStringExtra("from")
                );
            }
        }
        if (myWorkFragment == null) {
            myWorkFragment = new MyWorkFragment();
        }
        // onCreate adds the two fragments once, and the adapter serves them by index.
        list.add(playVideoFragment);
        list.add(myWorkFragment);
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(fragmentManager, list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: " + position);
                // Runs for any selected page, including a return to 0. It reads the fragment's
                // position_now rather than the selected page index, so the values describe the
                // video shown in the player.
                IntentValueModel.getInstance().setUsername(playVideoFragment.list.get(playVideoFragment.position_now).getUsername());
                IntentValueModel.getInstance().setUserid(playVideoFragment.list.get(playVideoFragment.position_now).getUserid());
                IntentValueModel.getInstance().setFollow(playVideoFragment.list.get(playVideoFragment.position_now).getFollow());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(final EventbusClose eventbusClose) {
        // Event id "1" with isClose false disables swipe-back and pauses the player. Id "2" with
        // isClose true re-enables swipe-back and resumes the player. Any other combination changes
        // nothing.
        if (eventbusClose.id.equals("1") == true) {
            if (eventbusClose.isClose == false) {
                setSwipeBackEnable(false);
                Log.d(TAG, "messageEventBus: falsettttt");
                if (playVideoFragment != null) {
                    playVideoFragment.onPause();
                }
            }

        }
        if (eventbusClose.id.equals("2") == true) {
            if (eventbusClose.isClose == true) {
                setSwipeBackEnable(true);
                playVideoFragment.onResume();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer delivers events to this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // On page 1, Back only returns to the player. On page 0 the activity finishes, and the
        // final return still reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0);
                return true;
            } else {
                finish();
            }
        }
        // The volume keys change the music stream directly, show the system volume UI and consume
        // the event.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        // Reached by Back on page 0, which returns true, and by any other key, which gets the
        // default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
