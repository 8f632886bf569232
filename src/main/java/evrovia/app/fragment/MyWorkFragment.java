/*
 * Shows one user's page: their name in the title, fan and follow counts, a follow checkbox, and
 * two tabs whose child lists (Video_CenterFragment and Speak_CenterFragment) share rl_container.
 * getview builds the views once. The real work runs each time setUserVisibleHint reports the page
 * visible: it reads the chosen user from IntentValueModel, hands the id to the children through
 * IntentUseridModel, rebuilds the checked tab, restores the follow state under the isHuiFu guard
 * and requests the counts. Tab switches go through showFragment, and the checkbox listener sends
 * follow changes through guanZhu.
 */
package evrovia.app.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.base.BaseFragment;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.CommentModel;
import evrovia.app.model.IntentUseridModel;
import evrovia.app.model.IntentValueModel;
import evrovia.app.model.MyWorkModel;
import evrovia.app.utils.EventbusClose;
import evrovia.app.utils.MyOnClickListener;
import evrovia.app.utils.SPUtils;

public class MyWorkFragment extends BaseFragment {
    private View view;
    private CheckBox tv_guanZhu_my;
    /**
     * Each child reference is null until showFragment creates it, and is nulled again in
     * setUserVisibleHint after removal, so showFragment knows whether to add a child or only show
     * it.
     */
    private Speak_CenterFragment speak_centerFragment;
    private Video_CenterFragment video_centerFragment;
    private FragmentManager fragmentManager;
    private String tag0 = "Video_CenterFragment";
    private String tag1 = "Speak_CenterFragment";
    private String vid;
    private static final String TAG = "MyWorkFragment";
    private TextView tv_fenShi;
    private TextView tv_guanZhu;
    private TextView tv_huoZan;
    /**
     * Id of the user shown here, taken from IntentValueModel; it stays null until
     * setUserVisibleHint has run, and is sent as FollowUserID by guanZhu and as userid by getData.
     */
    private String userid;
    private String userName;
    private TextView tv_title;
    private ImageView iv_back;
    /**
     * Must be set through setOnClickInterface before the view is built, because initView gives the
     * back button a listener only if this is non-null at that moment.
     */
    public MyOnClickListener myOnClickListener;
    /**
     * True while setUserVisibleHint restores the stored follow state, so that restoring sends no
     * request.
     */
    private boolean isHuiFu;


    @Override
    protected View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_my_work, null);
        initView();
        return view;
    }


    public void setOnClickInterface(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    private void initView() {

        // The children live in this fragment's own rl_container, so this fragment's child manager
        // holds them and restores them with it; the restored ones are taken up by their tags.
        fragmentManager = getChildFragmentManager();
        video_centerFragment = (Video_CenterFragment) fragmentManager.findFragmentByTag(tag0);
        speak_centerFragment = (Speak_CenterFragment) fragmentManager.findFragmentByTag(tag1);
        RadioGroup rg_my = view.findViewById(R.id.rg_my);
        RadioButton rb_shipin = (RadioButton) view.findViewById(R.id.rb_my_shipin);
        RadioButton rb_video = (RadioButton) view.findViewById(R.id.rb_my_video);
        tv_fenShi = (TextView) view.findViewById(R.id.tv_fenShi);
        tv_guanZhu = (TextView) view.findViewById(R.id.tv_guanZhu);
        tv_huoZan = (TextView) view.findViewById(R.id.tv_huoZan);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_guanZhu_my = (CheckBox) view.findViewById(R.id.tv_guanZhu_my);

        // This fires whenever the checked state changes; the setChecked calls in setUserVisibleHint
        // only restore the stored state and send nothing. Checked sends "2" and unchecked sends "1".
        tv_guanZhu_my.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isHuiFu) {
                    return;
                }
                if (isChecked) {
                    tv_guanZhu_my.setText("关注");
                    guanZhu("2");
                } else {
                    tv_guanZhu_my.setText("取消");
                    guanZhu("1");
                }


            }
        });


        if (myOnClickListener != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myOnClickListener.onclick();
                }
            });

        }

        // rb_my_shipin shows child 0, the Video_CenterFragment, and rb_my_video shows child 1, the
        // Speak_CenterFragment; any other id changes nothing.
        rg_my.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_my_shipin:
                        showFragment(0);
                        break;
                    case R.id.rb_my_video:
                        showFragment(1);
                        break;
                }
            }
        });
    }

    /**
     * Runs one transaction that first hides whichever children exist, then shows the requested one
     * or, if its reference is null, creates it and adds it to rl_container under its tag. For
     * example, the first showFragment(1) hides the video child and adds a new
     * Speak_CenterFragment, while a later showFragment(1) only hides and shows. Any index other
     * than 0 or 1 just hides both.
     */
    private void showFragment(int i) {

        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        hidFragment(beginTransaction);
        switch (i) {
            case 0:
                if (video_centerFragment != null) {
                    beginTransaction.show(video_centerFragment);
                } else {
                    video_centerFragment = new Video_CenterFragment();
                    beginTransaction.add(R.id.rl_container, video_centerFragment, tag0);
                }
                break;
            case 1:

                if (speak_centerFragment != null) {
                    beginTransaction.show(speak_centerFragment);
                } else {
                    speak_centerFragment = new Speak_CenterFragment();
                    beginTransaction.add(R.id.rl_container, speak_centerFragment, tag1);
                }
                break;
            default:
                break;
        }
        beginTransaction.commit();


    }

    private void hidFragment(FragmentTransaction beginTransaction) {
        if (video_centerFragment != null) {
            beginTransaction.hide(video_centerFragment);
        }
        if (speak_centerFragment != null) {
            beginTransaction.hide(speak_centerFragment);
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }


    /**
     * 关注
     */
    private void guanZhu(String isGuanZhu) {
        // "1" picks the AddGuanzhu action and any other value picks UpdGuanzhu. The own id comes
        // from SPUtils under "userid" with "" as the fallback. The response isn't read, so the
        // checkbox keeps the state the user gave it whatever the server answers.
        HttpParams params = new HttpParams();
        if (isGuanZhu.equals("1")) {
            params.put("dopost", "AddGuanzhu");
        } else {
            params.put("dopost", "UpdGuanzhu");
        }
        params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        params.put("FollowUserID", userid);
        OkGo.<CommentModel>get("https://app.example/api/v1/manage/json_Follow.ashx")
                .params(params)

                .execute(new JsonCallback<CommentModel>() {

                    @Override
                    public void onSuccess(Response<CommentModel> response) {

                    }

                });
    }

    /**
     * The body runs only when the page is shown to the user and isVisible() is true; a call while
     * the fragment is hidden or has no view changes nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isVisible()) {
            Log.d(TAG, "setUserVisibleHint: ddddddddddd" + isVisibleToUser + "/" + isVisible());
            EventBus.getDefault().post(new EventbusClose("1",false));
            userName = IntentValueModel.getInstance().getUsername();
            userid = IntentValueModel.getInstance().getUserid();
            // Both children read this id for their requests, so they are (re)added only after it
            // is set: the previous author's children are removed, then the checked tab is shown.
            IntentUseridModel.getInstance().setUserid(userid);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (video_centerFragment != null) {
                transaction.remove(video_centerFragment);
            }
            if (speak_centerFragment != null) {
                transaction.remove(speak_centerFragment);
            }
            transaction.commit();
            // Nulled right after the removal is queued, so the hidFragment call inside
            // showFragment skips the removed children and showFragment creates fresh ones for the
            // new user.
            video_centerFragment = null;
            speak_centerFragment = null;
            // Shows the speak child when rb_my_video is checked, and the video child for any other
            // id, including -1 when nothing is checked.
            showFragment(((RadioGroup) view.findViewById(R.id.rg_my)).getCheckedRadioButtonId() == R.id.rb_my_video ? 1 : 0);
            String follow = IntentValueModel.getInstance().getFollow();
            tv_title.setText(userName);
            isHuiFu = true;
            // A follow value of "0" maps to checked and any other value to unchecked.
            if (follow.equals("0")) {
                tv_guanZhu_my.setChecked(true);
                tv_guanZhu_my.setText("关注");
            } else {
                tv_guanZhu_my.setChecked(false);
                tv_guanZhu_my.setText("取消");
            }
            isHuiFu = false;
            Log.d(TAG, "IntentValueModel:vid " + vid + userName);
            getData();
        }


    }

    /**
     * Requests the user-center data for userid. When the body has code "0", it writes the first
     * data entry's fan and follow counts into the two counters; any other answer leaves the
     * numbers already shown.
     */
    private void getData() {

        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("dopost", "GetUserCenter");
        OkGo.<MyWorkModel>get("https://app.example/api/v1/user/AppUserManage.ashx")
                .params(params)
                .execute(new JsonCallback<MyWorkModel>() {
                    @Override
                    public void onSuccess(Response<MyWorkModel> response) {
                        if (response.body()!=null && response.body().getCode().equals("0")){
                            tv_fenShi.setText(response.body().getData().get(0).getFensiCount());
                            tv_guanZhu.setText(response.body().getData().get(0).getGuanzhuCount());
                        }
                    }
                });

    }

}
