/*
 * Hosts the main tab screen, where a radio group switches among fragments kept in one container;
 * each fragment is created once and then hidden or shown, not replaced. The record button treats a
 * stored "userid" as logged in, requests storage, camera and audio permissions, and opens the
 * recording screen when they are granted; without the key it opens login. The profile tab also
 * requires that key. A login event with isClose set moves the selection back to home, and back
 * must be pressed twice within two seconds to finish.
 */
package evrovia.app.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.fragment.GuanZhuFragment;
import evrovia.app.fragment.HomeFragment;
import evrovia.app.fragment.MessageFragment;
import evrovia.app.fragment.MyFragment;
import evrovia.app.fragment.VideoFragment;
import evrovia.app.utils.LoginSuccessEvent;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.ToastMgr;

/**
 * @类名：MainActivity
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * These tags are passed to add(); onCreate looks them up to take back the fragments that the
     * manager restored.
     */
    private String tag0 = "HomeFragment";
    private String tag1 = "guanZhuFragment";
    private String tag2 = "videoFragment";
    private String tag3 = "messageFragment";
    private String tag4 = "myFragment";
    private HomeFragment homeFragment;
    private GuanZhuFragment guanZhuFragment;
    private VideoFragment videoFragment;
    private MessageFragment messageFragment;
    private MyFragment myFragment;
    /**
     * Holds the time of the last back press that showed the hint; starting at 0 makes the first
     * press always show it.
     */
    private long clickTime = 0;
    private RadioButton rb_home;
    private FragmentManager fManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        fManager = getSupportFragmentManager();
        // After a rotation or a restore the manager already holds the tabs it had; they are reused.
        homeFragment = (HomeFragment) fManager.findFragmentByTag(tag0);
        guanZhuFragment = (GuanZhuFragment) fManager.findFragmentByTag(tag1);
        videoFragment = (VideoFragment) fManager.findFragmentByTag(tag2);
        messageFragment = (MessageFragment) fManager.findFragmentByTag(tag3);
        myFragment = (MyFragment) fManager.findFragmentByTag(tag4);
        // Home is shown before iniView attaches the tab listener, so no checked-change callback
        // runs for it.
        showFragment(0);
        iniView();
    }


    private void iniView() {
        findViewById(R.id.iv_luZhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.contains(MyApplication.context, "userid")) {
                    Acp.getInstance(MainActivity.this).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            .build(), new AcpListener() {

                        @Override
                        public void onGranted() {
                            readyGo(MainActivity.this, LuZhiVideoActivity.class);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            // On denial only a toast appears and the screen stays.
                            ToastMgr.builder.display("被拒绝");
                        }
                    });
                } else {
                    readyGo(MainActivity.this, LoginActivity.class);
                }
            }
        });
        RadioGroup rg_main = ((RadioGroup) findViewById(R.id.rg_main));
        rb_home = ((RadioButton) findViewById(R.id.rb_home));
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab 2 is never chosen here; ids not listed are ignored.
                switch (checkedId) {
                    case R.id.rb_guanzhe:
                        showFragment(1);
                        break;
                    case R.id.rb_home:
                        Log.d(TAG, "onCheckedChanged: home");
                        showFragment(0);
                        break;
                    case R.id.rb_message:
                        showFragment(3);
                        break;
                    case R.id.rb_my:
                        if (SPUtils.contains(MyApplication.context, "userid")) {
                            showFragment(4);
                        } else {
                            // No tab switch happens here, so the previous fragment stays shown;
                            // messageEventBus can move the selection back to home.
                            readyGo(MainActivity.this, LoginActivity.class);
                        }
                        break;
                }
            }
        });
    }


    /**
     * One transaction hides every existing tab, then shows the requested one or adds it with its
     * tag so onCreate can find it later; an unknown position just hides them all.
     */
    private void showFragment(int position) {
        FragmentTransaction nt = fManager.beginTransaction();
        hideFragment(nt);//隐藏所有的fragment
        switch (position) {
            case 0:
                if (homeFragment != null) {
                    //取出之前的fragment
                    nt.show(homeFragment);
                } else {
                    homeFragment = new HomeFragment();
                    nt.add(R.id.ll_container, homeFragment, tag0);
                }
                break;
            case 1:
                if (guanZhuFragment != null) {
                    //取出之前的fragment
                    nt.show(guanZhuFragment);
                } else {
                    guanZhuFragment = new GuanZhuFragment();
                    nt.add(R.id.ll_container, guanZhuFragment, tag1);
                }
                break;
            case 2://暂时没有这个界面
                if (videoFragment != null) {
                    //取出之前的fragment
                    nt.show(videoFragment);
                } else {
                    videoFragment = new VideoFragment();
                    nt.add(R.id.ll_container, videoFragment, tag2);
                }
                break;
            case 3:
                if (messageFragment != null) {
                    //取出之前的fragment
                    nt.show(messageFragment);
                } else {
                    messageFragment = new MessageFragment();
                    nt.add(R.id.ll_container, messageFragment, tag3);
                }
                break;
            case 4:
                if (myFragment != null) {
                    //取出之前的fragment
                    nt.show(myFragment);
                    // The profile tab reloads its data on every revisit; on first creation it is
                    // only added.
                    myFragment.getData();
                } else {
                    myFragment = new MyFragment();
                    nt.add(R.id.ll_container, myFragment, tag4);
                }
                break;
            default:
                break;
        }
        // Commits even after the state was saved, accepting that this change can be lost on
        // restore.
        nt.commitAllowingStateLoss();
    }

    /**
     * 隐藏掉所有的Fragment
     */
    private void hideFragment(FragmentTransaction nt) {
        // Tabs are created lazily, so any of them may still be null.
        if (homeFragment != null) {
            nt.hide(homeFragment);
        }
        if (guanZhuFragment != null) {
            nt.hide(guanZhuFragment);
        }
        if (videoFragment != null) {
            nt.hide(videoFragment);
        }
        if (messageFragment != null) {
            nt.hide(messageFragment);
        }
        if (myFragment != null) {
            nt.hide(myFragment);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(LoginSuccessEvent event) {
        Log.d(TAG, "messageEventBus: " + event.isClose);
        // Checking home fires the group's listener, which shows tab 0; the null guard covers an
        // event arriving before iniView sets rb_home.
        if (event.isClose) {
            if (rb_home != null) {
                rb_home.setChecked(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void exit() {
        // A press more than 2000 ms after the last hint shows the hint again and restarts the
        // window; a press within 2000 ms finishes.
        long time = System.currentTimeMillis() - clickTime;
        if (time > 2000) {
            ToastMgr.builder.display("再按一次退出程序");
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


}
