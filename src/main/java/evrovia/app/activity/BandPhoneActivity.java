/*
 * Binds a phone number to an account that arrived through a third-party sign-in. getCode asks the
 * server for an SMS code, starts a countdown on the get-code button and keeps the mobile and
 * smscode that the server sends back. toBand sends both the typed values and those kept values,
 * plus the unionid, openid and opentype extras from the launching intent. On code "0" it stores
 * the first returned user's fields through SPUtils, closes LoginActivity, posts LoginSuccessEvent
 * and finishes.
 */
package evrovia.app.activity;

import android.os.Bundle;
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

public class BandPhoneActivity extends BaseActivity {
    private EditText et_phone;
    private EditText et_code;
    /**
     * Filled only by a successful getCode response and null before that; toBand sends them without
     * checking.
     */
    private String mobile, smscode;
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_phone);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("绑定手机号");
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        TextView tv_getCode = findViewById(R.id.tv_getCode);
        TextView tv_band = findViewById(R.id.tv_band);
        tv_getCode.setOnClickListener(this);
        tv_band.setOnClickListener(this);
        // Takes 60000 and 1000 in milliseconds and the get-code view; getCode starts it, and a
        // failed request ends it early.
        timeCount = new TimeCount(60000, 1000, tv_getCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_band:
                toBand();
                break;
            case R.id.tv_getCode:
                getCode();
                break;
        }
    }

    private void toBand() {
        // Only the length is checked, so a phone entry needs at least 11 characters: 10 is
        // rejected and 12 is accepted. The code must be exactly 6.
        if (et_phone.getText().length() < 11) {
            ToastMgr.builder.display("请输入正确的手机号");
            return;
        }

        if (et_code.getText().length() != 6) {
            ToastMgr.builder.display("请输入正确的验证码");
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "BindMobile");
        httpParams.put("mobile", et_phone.getText().toString());
        // The "2" fields carry the values the code request returned, next to the values the user
        // typed.
        httpParams.put("mobile2", mobile);
        httpParams.put("smscode", et_code.getText().toString());
        httpParams.put("smscode2", smscode);
        // These extras come from the intent that opened this screen, so the caller must supply
        // them.
        httpParams.put("unionid", getIntent().getStringExtra("unionid"));
        httpParams.put("openid", getIntent().getStringExtra("openid"));
        httpParams.put("opentype", getIntent().getStringExtra("opentype"));
        httpParams.put("loginDevice", "Android");
        OkGo.<LoginModel>get("https://app.example/api/v1/user/AppLogin.ashx")
                .params(httpParams)
                .execute(new JsonCallback<LoginModel>() {
                    @Override
                    public void onSuccess(Response<LoginModel> response) {
                        // Only the first entry of the returned data list is read and stored.
                        if (response.body().getCode().equals("0")) {
                            SPUtils.put(MyApplication.context, "userid", response.body().getData().get(0).getUserid());
                            SPUtils.put(MyApplication.context, "mobile", response.body().getData().get(0).getMobile());
                            SPUtils.put(MyApplication.context, "face", response.body().getData().get(0).getFace());
                            SPUtils.put(MyApplication.context, "username", response.body().getData().get(0).getUsername());
                            SPUtils.put(MyApplication.context, "mid", response.body().getData().get(0).getMid());
                            // LoginActivity is closed, then listeners get LoginSuccessEvent, then
                            // this screen closes itself.
                            AppManager.finishActivity(LoginActivity.class);
                            EventBus.getDefault().post(new LoginSuccessEvent(true));
                            finish();
                        } else {
                            ToastMgr.builder.display(response.body().getMsg());
                        }
                    }
                });

    }

    private void getCode() {
        if (et_phone.getText().length() < 11) {
            ToastMgr.builder.display("请输入正确的手机号");
            return;
        }
        // The countdown starts before the request goes out, so the button changes at once, even if
        // the request later fails.
        timeCount.start();
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "BindPhoneSms");
        httpParams.put("mobile", et_phone.getText().toString());
        OkGo.<SendCode>get("https://app.example/api/plus/App_sendsms.ashx")
                .params(httpParams)
                .execute(new JsonCallback<SendCode>() {
                    @Override
                    public void onSuccess(Response<SendCode> response) {
                        if (response.body().getCode().equals("0")) {
                            mobile = response.body().getData().getMobile();
                            smscode = response.body().getData().getSmscode();
                        } else {
                            // Cancels the ticks and then calls onFinish directly, so the
                            // countdown's end-of-run handling happens now instead of after 60
                            // seconds.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the screen is destroyed.
        timeCount.cancel();
    }
}
