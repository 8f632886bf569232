/*
 * First step of SMS login: it checks the typed phone number, asks the server to send a login code,
 * and on success opens ShotMessageLogin2Activity with the returned code and number plus the typed
 * number. isClickable stays false while a request is in flight, so repeated taps send only one
 * request. The register link opens registration and closes this screen; back and forgot-password
 * both just close it.
 */
package evrovia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.SendCode;
import evrovia.app.utils.ToastMgr;

/**
 * 短信验证码登录
 */
public class ShotMessageLoginActivity extends BaseActivity {

    private EditText et_login_phone;
    /**
     * Cleared before getCode and set back to true in both onSuccess and onError, so it becomes
     * true again however the request ends.
     */
    boolean isClickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot_message_login);
        initView();
    }

    private void initView() {

        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_fogotPW).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        et_login_phone = findViewById(R.id.et_login_phone);


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_register:
                readyGo(this, RegisterAcitivity.class);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_fogotPW:
                finish();
                break;
            case R.id.tv_login:
                // Only the length is checked: exactly 11 characters passes, while 10 or 12 shows
                // the toast and returns before any request.
                if (et_login_phone.getText().length() != 11) {
                    ToastMgr.builder.display("请输入正确的手机号");
                    return;
                }

                //下一步
                if (isClickable) {
                    isClickable = false;
                    getCode();
                }
                break;
        }
    }

    //获取验证码
    private void getCode() {
        HttpParams params = new HttpParams();
        params.put("mobile", et_login_phone.getText().toString());
        params.put("dopost", "LoginSms");
        OkGo.<SendCode>get("https://api.appserver.example/api/plus/App_sendsms.ashx")
                .params(params)
                .execute(new JsonCallback<SendCode>() {

                    @Override
                    public void onSuccess(Response<SendCode> response) {
                        // Reset first, so the button works again even when the reply reports an
                        // error.
                        isClickable = true;
                        if (response.body().getCode().equals("0")) {

                            // With code "0" but no data, nothing happens: no next screen and no
                            // message.
                            if (response.body().getData() != null) {

                                Intent intent = new Intent(ShotMessageLoginActivity.this,
                                        ShotMessageLogin2Activity.class);
                                intent.putExtra("smscode", response.body().getData().getSmscode());
                                intent.putExtra("mobile", response.body().getData().getMobile());
                                // The typed number is passed separately from the server's number,
                                // so the next screen can show the typed one and send both.
                                intent.putExtra("mobile_input", et_login_phone.getText().toString());
                                startActivity(intent);
                            }


                        } else {
                            ToastMgr.builder.display(response.body().getMsg());

                        }
                    }


                    @Override
                    public void onError(Response<SendCode> response) {
                        super.onError(response);
                        isClickable = true;
                    }

                });

    }


}
