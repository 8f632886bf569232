/*
 * Shows a user's profile page: a header with counts, name and avatar filled from one GET request,
 * and two tabs held as fragments in a single container. The userid comes from the intent extra and
 * is also stored in the IntentUseridModel singleton before any fragment is created. Tabs are
 * switched by hiding every existing fragment and showing, or lazily adding, the chosen one, and
 * fragments are found again by tag after recreation so they are not added twice. The header data
 * is reloaded whenever the activity restarts.
 */
package evrovia.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.callback.JsonCallback;
import evrovia.app.fragment.Speak_CenterFragment;
import evrovia.app.fragment.Video_CenterFragment;
import evrovia.app.model.IntentUseridModel;
import evrovia.app.model.MyWorkModel;
import evrovia.app.utils.ImageGlide;

public class UserCenterActivity extends BaseActivity {

    private ImageView iv_header;

    private FragmentManager fragmentManager;
    private Video_CenterFragment video_centerFragment;
    private Speak_CenterFragment speak_centerFragment;
    private TextView tv_title,tv_fenShi,tv_guanZhu,tv_huoZan;

    /**
     * Sent as the request's userid; stays "" when the intent carries no "userid" extra.
     */
    public String userid="";
    /**
     * These tags link the fragments to the manager across recreation and must match the tags used
     * in showFragment's add calls.
     */
    private String tag0="Video_CenterFragment";
    private String tag1="Speak_CenterFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        fragmentManager = getSupportFragmentManager();
        // After a recreation the manager has restored both fragments under their tags.
        video_centerFragment = (Video_CenterFragment) fragmentManager.findFragmentByTag(tag0);
        speak_centerFragment = (Speak_CenterFragment) fragmentManager.findFragmentByTag(tag1);
        // The userid must be set before getData, which reads it, and before showFragment creates
        // the first fragment.
        if (getIntent().getStringExtra("userid")!=null){
            userid=getIntent().getStringExtra("userid");
            IntentUseridModel.getInstance().setUserid(userid);
        }
        initView();
        getData();
        // The first tab is shown directly at startup, since no radio change event fires for the
        // initial state.
        showFragment(0);
    }
    /**
     * Builds one transaction per switch: id 0 is the video tab and id 1 the speak tab; any other
     * id only hides both.
     */
    private void showFragment(int id) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding first leaves at most one fragment visible; the one to show is hidden and shown
        // again in the same transaction, so it ends visible.
        hidFragment(fragmentTransaction);
        switch (id) {
            case 0:
                if (video_centerFragment != null) {
                    fragmentTransaction.show(video_centerFragment);
                } else {
                    video_centerFragment = new Video_CenterFragment();
                    fragmentTransaction.add(R.id.ll_container, video_centerFragment, tag0);
                }
                break;
            case 1:
                if (speak_centerFragment != null) {
                    fragmentTransaction.show(speak_centerFragment);
                } else {
                    speak_centerFragment = new Speak_CenterFragment();
                    fragmentTransaction.add(R.id.ll_container, speak_centerFragment, tag1);
                }
                break;
            default:
                break;
        }
        // commit schedules the transaction, so the switch happens asynchronously on the main
        // thread.
        fragmentTransaction.commit();
    }
    /**
     * The null checks cover tabs that have never been opened and so have no fragment yet.
     */
    private void hidFragment(FragmentTransaction fragmentTransaction) {
        if (video_centerFragment != null) {
            fragmentTransaction.hide(video_centerFragment);
        }
        if (speak_centerFragment != null) {
            fragmentTransaction.hide(speak_centerFragment);
        }
    }
    private void initView(){
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_et).setOnClickListener(this);
        tv_title=findViewById(R.id.tv_title);
        tv_fenShi=findViewById(R.id.tv_fenShi);
        tv_guanZhu=findViewById(R.id.tv_guanZhu);
        tv_huoZan=findViewById(R.id.tv_huoZan);
        iv_header=findViewById(R.id.iv_header);
        RadioGroup rg_center=findViewById(R.id.rg_center);
        RadioButton rb_myShiPin=findViewById(R.id.rb_my_shipin);
        RadioButton rb_myVideo=findViewById(R.id.rb_my_video);
        // Maps the radio buttons onto tab ids: rb_my_shipin to 0 and rb_my_video to 1.
        rg_center.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_my_shipin:
                        showFragment(0);
                        break;
                    case R.id.rb_my_video:
                        showFragment(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    private void getData(){
        HttpParams params = new HttpParams();
        params.put("userid",userid);
        params.put("dopost","GetUserCenter");
        OkGo.<MyWorkModel>get("https://app-api.example/api/v1/user/AppUserManage.ashx")
                .params(params)
                .execute(new JsonCallback<MyWorkModel>() {
                    @Override
                    public void onSuccess(Response<MyWorkModel> response) {
                        // Only a non-null body with code "0" is used, and only the first element
                        // of its data list fills the header.
                        if (response.body()!=null&&response.body().getCode().equals("0")){
                            // Any exception here, such as get(0) on an empty data list, is caught
                            // and leaves the header as it was.
                            try {
                                tv_fenShi.setText(response.body().getData().get(0).getFensiCount());
                                tv_guanZhu.setText(response.body().getData().get(0).getGuanzhuCount());
                                tv_title.setText(response.body().getData().get(0).getUsername());
                                ImageGlide.Circle_Image(iv_header,response.body().getData().get(0).getFace());
                            }catch (Exception e){
                            }
                        }
                    }
                });
    }
    /**
     * Refreshes the header when the user comes back, for example after editing their profile.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_et:
                // Opens EditDataActivity; onRestart then reloads this page's user when this screen
                // returns.
                readyGo(this, EditDataActivity.class);
                break;
        }
    }
}
