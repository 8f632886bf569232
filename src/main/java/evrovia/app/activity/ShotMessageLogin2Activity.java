/*
 * Second step of SMS login: it shows where the code was sent, runs a 60-second resend countdown,
 * and logs in as soon as the code field holds six characters. The Intent supplies the typed number
 * plus the server's number and code; a resend overwrites that server pair with the new reply's
 * values. A login reply with code "0" stores fields from the first user record through SPUtils,
 * closes the earlier login screens, posts LoginSuccessEvent, and finishes; other codes show the
 * server's message.
 */
package evrovia.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.LoginModel;
import evrovia.app.model.SendCode;
import evrovia.app.utils.AppManager;
import evrovia.app.utils.LoginSuccessEvent;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.TimeCount;
import evrovia.app.utils.ToastMgr;

/**
 * 短信登录 - 输入验证码
 */
public class ShotMessageLogin2Activity extends BaseActivity {

    private TimeCount timeCount;
    /**
     * mobile and smscode hold the number and code issued by the server, and mobile_input holds the
     * number the user typed; toLogin sends all three along with the typed code.
     */
    private String mobile,mobile_input, smscode;
    private static final String TAG = "ShotMessageLogin2Activi";
    private EditText et_code_messageLogin;//验证码输入


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot_message_login2);
        initView();
    }

    private void initView() {

        smscode = getIntent().getStringExtra("smscode");
        mobile = getIntent().getStringExtra("mobile");
        mobile_input = getIntent().getStringExtra("mobile_input");


        TextView tv_receive = findViewById(R.id.tv_receive);//已发送手机号
        TextView tv_getCode = findViewById(R.id.tv_getCode);//再次获取验证码
        tv_getCode.setOnClickListener(this);

        tv_receive.setText("短信验证码已发送至 " + mobile_input);

        et_code_messageLogin = findViewById(R.id.et_code_messageLogin);
        // The watcher sends the login request directly, so this screen has no separate confirm
        // button.
        et_code_messageLogin.addTextChangedListener(textWatcher);//验证码

        //开始倒计时
        timeCount = new TimeCount(60 * 1000, 1000, tv_getCode);//构造CountDownTimer对象
        timeCount.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_getCode:
                getCode();
                break;
            default:
                break;
        }
    }

    //验证码监听事件
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d(TAG, "onTextChanged: " + s.length());
            // Runs on every change that leaves exactly six characters, so typing the sixth
            // character sends a request, and any later edit that again leaves six sends another.
            if (s.length() == 6) {//验证码
                toLogin();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //获取验证码
    private void getCode() {
        //网络请求
        HttpParams params = new HttpParams();
        // Uses the same LoginSms action as the first screen and sends the number the user typed.
        params.put("dopost", "LoginSms");
        params.put("mobile", mobile_input);
        OkGo.<SendCode>get("https://api.appserver.example/api/plus/App_sendsms.ashx")
                .params(params)
                .execute(new JsonCallback<SendCode>() {

                    @Override
                    public void onSuccess(Response<SendCode> response) {
                        // Success restarts the countdown and replaces the pair that toLogin sends,
                        // so login is checked against the latest code.
                        if (response.body().getCode().equals("0")) {
                            timeCount.start();

                            //获取验证码返回的数据
                            mobile = response.body().getData().getMobile();
                            smscode = response.body().getData().getSmscode();

                        } else {
                            // On a failed send the countdown is stopped, and its end-of-countdown
                            // handling runs at once instead of after the remaining seconds.
                            timeCount.cancel();
                            timeCount.onFinish();
                        }
                    }

                    @Override
                    public void onError(Response<SendCode> response) {
                        super.onError(response);
                        timeCount.cancel();
                        timeCount.onFinish();
                    }
                });

    }

    //获取验证码之后的登录操作
    private void toLogin() {
        //网络请求
        HttpParams params = new HttpParams();
        params.put("dopost", "UserLoginBySms");
        // smscode is the server-issued code and smscode2 the user's entry; mobile and mobile2 pair
        // up the same way.
        params.put("smscode", smscode);
        params.put("smscode2", et_code_messageLogin.getText().toString());
        params.put("mobile", mobile);
        params.put("mobile2", mobile_input);

        OkGo.<LoginModel>get("https://api.appserver.example/api/v1/user/AppLogin.ashx")
                .params(params)
                .execute(new JsonCallback<LoginModel>() {

                    @Override
                    public void onSuccess(Response<LoginModel> response) {
                        if (response.body().getCode().equals("0")) {

                            //保存user ID
                            SPUtils.put(MyApplication.context, "userid", response.body().getData().get(0).getUserid());
                            //保存手机号
                            SPUtils.put(MyApplication.context, "mobile", response.body().getData().get(0).getMobile());
                            //保存个人头像路径
                            SPUtils.put(MyApplication.context, "face", response.body().getData().get(0).getFace());
                            //保存用户名
                            SPUtils.put(MyApplication.context, "username", response.body().getData().get(0).getUsername());
                            //保存mid
                            SPUtils.put(MyApplication.context, "mid", response.body().getData().get(0).getMid());

                            if (response.body().getData().get(0).getBirthday() != null
                                    && !response.body().getData().get(0).getBirthday().equals("")) {
                                //保存生日
                                SPUtils.put(MyApplication.context, "birthday", response.body().getData().get(0).getBirthday());
                            }

                            if (response.body().getData().get(0).getSex() != null
                                    && !response.body().getData().get(0).getSex().equals("")) {
                                //保存性别
                                SPUtils.put(MyApplication.context, "sex", response.body().getData().get(0).getSex());
                            }

                            if (response.body().getData().get(0).getSign() != null
                                    && !response.body().getData().get(0).getSign().equals("")) {
                                //保存个性签名
                                SPUtils.put(MyApplication.context, "sign", response.body().getData().get(0).getSign());
                            }

                            // Both earlier login screens are closed before this one finishes, so
                            // the user does not land back on them.
                            AppManager.finishActivity(ShotMessageLoginActivity.class);
                            AppManager.finishActivity(LoginActivity.class);

                            //登录成功，更新信息
                            EventBus.getDefault().post(new LoginSuccessEvent(true));

                            finish();
                        }else {
                            ToastMgr.builder.display(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<LoginModel> response) {
                        super.onError(response);
                        // Errors are only logged; nothing is shown, and the code field keeps its
                        // text.
                        Log.d(TAG, "onError: " + response.getException());
                    }
                });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown once the screen is gone.
        timeCount.cancel();
    }
}
