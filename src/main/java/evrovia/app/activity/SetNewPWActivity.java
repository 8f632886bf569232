/*
 * Second step of password recovery: it reads the phone number and the server-issued number and
 * code from the launching Intent, starts a 60-second resend countdown, and lets the user enter the
 * SMS code and a new password twice. A resend overwrites mobile_code and code with the new reply's
 * values, so the reset request sends whichever pair arrived last. A reset reply with code "0"
 * closes ForgotPWActivity through AppManager and then this screen; any other code shows the
 * server's message.
 */
package evrovia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.FindPWModel;
import evrovia.app.model.SendCode;
import evrovia.app.utils.AppManager;
import evrovia.app.utils.TimeCount;
import evrovia.app.utils.ToastMgr;

/**
 * 输入验证码、设置新密码
 */
public class SetNewPWActivity extends BaseActivity {

    /**
     * The three inputs read by setNewPw; each is looked up once in iniView.
     */
    private EditText et_code, et_pwNew, et_pwNew_again;
    private TimeCount timeCount;
    /**
     * mobile is the number typed on the previous screen; mobile_code and code are the number and
     * SMS code the server returned, first taken from the Intent and later replaced by getCode.
     */
    private String mobile,mobile_code,code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_pw);
        iniView();
    }

    private void iniView() {

        // An extra that the launcher did not put comes back null, which is why the number is shown
        // only when mobile is non-null.
        mobile = getIntent().getStringExtra("mobile");
        mobile_code = getIntent().getStringExtra("mobile_code");
        code = getIntent().getStringExtra("code");

        TextView tv_sendPhone = findViewById(R.id.tv_sendPhone);//已发送手机号
        TextView tv_getCode = findViewById(R.id.tv_getCode);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_getCode.setOnClickListener(this);

        et_code = findViewById(R.id.et_code);
        et_pwNew = findViewById(R.id.et_pwNew);
        et_pwNew_again = findViewById(R.id.et_pwNew_again);

        if (mobile != null) {
            tv_sendPhone.setText("验证码已发送至 " + mobile);
        }

        //开始倒计时
        timeCount = new TimeCount(60 * 1000, 1000, tv_getCode);//构造CountDownTimer对象
        // The countdown starts on entry because a code has already been sent before this screen
        // opens.
        timeCount.start();

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getCode:
                getCode();
                break;
            case R.id.tv_sure:
                setNewPw();
                break;
            default:
                break;
        }
    }

    //获取验证码
    private void getCode() {
        //网络请求
        HttpParams params = new HttpParams();
        params.put("dopost", "sendmobilesms2");
        params.put("mobile", mobile);
        OkGo.<SendCode>get("https://api.appserver.example/api/plus/App_sendsms.ashx")
                .params(params)
                .execute(new JsonCallback<SendCode>() {

                    @Override
                    public void onSuccess(Response<SendCode> response) {
                        // Only "0" counts as success; restarting the timer begins a fresh
                        // 60-second wait for the code just sent.
                        if (response.body().getCode().equals("0")) {
                            timeCount.start();

                            //获取验证码返回的数据
                            mobile_code = response.body().getData().getMobile();
                            code = response.body().getData().getSmscode();

                        } else {
                            // cancel stops the ticking, and the direct onFinish call runs the
                            // timer's end-of-countdown handling at once instead of after the
                            // remaining seconds.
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

    private void setNewPw() {

        // Checks run in order and stop at the first failure: the code must be exactly 6
        // characters, the password 6 to 20 inclusive (5 or 21 is rejected), and both password
        // fields must match exactly.
        if (et_code.getText().length()!=6){
            ToastMgr.builder.display("请输入正确的验证码");
            return;
        }
        if (et_pwNew.getText().length()<6||et_pwNew.getText().length()>20){
            ToastMgr.builder.display("请输入6-20位密码");
            return;
        }
        if (!et_pwNew.getText().toString().equals(et_pwNew_again.getText().toString())){
            ToastMgr.builder.display("两次密码输入不一致");
            return;
        }

        //设置新密码
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "RetrievePass");
        // The server-issued number and code go in mobile and smscode, while the user's number and
        // typed code go in mobile2 and Smscode2, so the server receives both pairs.
        httpParams.put("mobile", mobile_code);
        httpParams.put("mobile2", mobile);
        httpParams.put("smscode", code);
        httpParams.put("Smscode2", et_code.getText().toString());
        httpParams.put("newpass", et_pwNew.getText().toString());
        httpParams.put("repass", et_pwNew_again.getText().toString());
        OkGo.<FindPWModel>post("https://api.appserver.example/api/v1/user/AppLogin.ashx")
                .params(httpParams)
                .execute(new JsonCallback<FindPWModel>() {

                    @Override
                    public void onSuccess(Response<FindPWModel> response) {
                        if (response.body().getCode().equals("0")) {
                            //完成之后回到登录界面
                            AppManager.finishActivity(ForgotPWActivity.class);
                            finish();
                        } else {
                            ToastMgr.builder.display(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<FindPWModel> response) {
                        // On a network failure nothing is shown here beyond what the base callback
                        // does.
                        super.onError(response);

                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown's ticks once the screen is gone.
        timeCount.cancel();
    }
}
