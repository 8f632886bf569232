/*
 * Second registration step: it shows where the SMS code was sent and runs a 60-second resend
 * countdown on the get-code button. It checks the entered code and password, then passes them with
 * the extras it received to Register_NameActivity. A resend uses the typed number. On success it
 * restarts the countdown and replaces the stored mobile and smscode with the new values.
 */
package evrovia.app.activity;

import android.content.Intent;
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
import evrovia.app.model.SendCode;
import evrovia.app.utils.TimeCount;
import evrovia.app.utils.ToastMgr;

public class Register_PWActivity extends BaseActivity {

    private TextView tv_getCode, tv_sendPhone;
    private TimeCount timeCount;
    private String mobile, smscode, mobile_input;
    private EditText et_code_setPW, et_pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register__pw);
        initView();
    }

    private void initView() {
        smscode = getIntent().getStringExtra("smscode");
        mobile = getIntent().getStringExtra("mobile");
        mobile_input = getIntent().getStringExtra("mobile_input");
        findViewById(R.id.tv_nextStep).setOnClickListener(this);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        tv_sendPhone = (TextView) findViewById(R.id.tv_sendPhone);
        tv_sendPhone.setText("验证码已发送至 " + mobile);
        tv_getCode.setOnClickListener(this);
        et_code_setPW = (EditText) findViewById(R.id.et_code_setPW);
        et_pw = (EditText) findViewById(R.id.et_pw);
        // TimeCount gets 60000 ms in total with 1000 ms ticks bound to tv_getCode. It starts at
        // once because the previous screen has just sent a code.
        timeCount = new TimeCount(60000, 1000, tv_getCode);
        timeCount.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_getCode:
                getCode();
                break;
            case R.id.tv_nextStep:
                toNext();
                break;
            default:
                break;
        }
    }

    private void toNext() {
        // The code must be exactly 6 characters and the password 6 to 20, so a 5-character or a
        // 21-character password stops here with a toast.
        if (et_code_setPW.getText().length() != 6) {
            ToastMgr.builder.display("请输入正确的验证码");
            return;
        }
        if (et_pw.getText().length() < 6||et_pw.getText().length()>20) {
            ToastMgr.builder.display("请输入正确的密码");
            return;
        }
        startActivity(new Intent(this, Register_NameActivity.class)
                .putExtra("smscode", smscode)
                .putExtra("code_input",et_code_setPW.getText().toString())
                .putExtra("mobile", mobile)
                .putExtra("mobile_input",mobile_input)
                .putExtra("pw",et_pw.getText().toString()));

    }

    private void getCode() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "LoginSms");
        // mobile_input is the number typed on the first screen, not the mobile the server
        // returned.
        httpParams.put("mobile", mobile_input);
        OkGo.<SendCode>get("https://api.example/api/plus/App_sendsms.ashx").params(httpParams).execute(new JsonCallback<SendCode>() {
            @Override
            public void onSuccess(Response<SendCode> response) {
                if (response.body().getCode().equals("0")) {
                    // Restarting the timer and storing the new pair makes toNext forward the most
                    // recently issued code.
                    timeCount.start();
                    mobile = response.body().getData().getMobile();
                    smscode = response.body().getData().getSmscode();
                } else {
                    // Calling cancel and then onFinish ends the countdown at once, both when the
                    // server rejects the request and on a network error.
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
        // Cancels the countdown that initView started.
        timeCount.cancel();
    }
}
