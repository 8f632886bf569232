/*
 * Requests an SMS code for a typed phone number. The get-code button checks that the number has
 * exactly 11 characters, then sends it with dopost "sendmobilesms2". On code "0" it opens
 * SetNewPWActivity with the number plus the returned mobile and smscode values as extras. The
 * remaining buttons just finish the activity.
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
import evrovia.app.utils.ToastMgr;

public class ForgotPWActivity extends BaseActivity {

    private TextView tv_pwLogin;
    /**
     * Read by getCode both before the request and again inside the callback when building the
     * extras.
     */
    private EditText et_forgot_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pw);
        iniView();
    }

    private void iniView() {
        findViewById(R.id.tv_PWLogin).setOnClickListener(this);
        findViewById(R.id.tv_goLogin).setOnClickListener(this);
        findViewById(R.id.tv_getCode).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        et_forgot_phone = (EditText) findViewById(R.id.et_forgot_phone);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            // tv_PWLogin, tv_goLogin and iv_back all finish this screen, returning to whichever
            // activity started it.
            case R.id.tv_PWLogin:
                finish();
                break;
            case R.id.tv_getCode:
                getCode();
                break;
            case R.id.tv_goLogin:
                finish();
                break;
        }

    }

    private void getCode() {
        HttpParams httpParams = new HttpParams();
        // Only the length is checked, not whether the characters are digits. For example, 10
        // characters shows a toast and sends nothing.
        if (et_forgot_phone.getText().length() != 11) {
            ToastMgr.builder.display("请输入正确的手机号");
        }else {
            httpParams.put("mobile",et_forgot_phone.getText().toString());
            httpParams.put("dopost","sendmobilesms2");
            OkGo.<SendCode>get("https://api.example/api/plus/App_sendsms.ashx").params(httpParams).execute(new JsonCallback<SendCode>() {
                @Override
                public void onSuccess(Response<SendCode> response) {
                    // Any code other than "0" shows the server's msg as a toast instead of moving
                    // on.
                    if (response.body().getCode().equals("0")) {
                        // The phone number extra is read from the field at reply time, so an edit
                        // made while waiting is what gets passed on.
                        startActivity(new Intent(ForgotPWActivity.this,SetNewPWActivity.class)
                                .putExtra("mobile",et_forgot_phone.getText().toString())
                                .putExtra("mobile_code",response.body().getData().getMobile())
                                .putExtra("code",response.body().getData().getSmscode()));
                    } else {
                        ToastMgr.builder.display(response.body().getMsg());
                    }
                }
            });
        }
    }

}
