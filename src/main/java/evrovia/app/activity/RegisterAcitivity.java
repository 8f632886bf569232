/*
 * First step of registration: it takes a phone number and asks the server to send an SMS code.
 * When the server answers with code "0", it opens Register_PWActivity and passes the returned
 * smscode and mobile along with the number as typed. Any other answer is shown as a toast with the
 * response message.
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

public class RegisterAcitivity extends BaseActivity {

    private EditText et_register_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_acitivity);
        iniView();
    }

    private void iniView() {
        // Each of these views sends its clicks to this activity's onClick, which calls
        // BaseActivity's handler before its own switch.
        findViewById(R.id.tv_getCode).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        et_register_phone = findViewById(R.id.et_register_phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getCode:
                // Only the length is checked: a 10-character entry is rejected with a toast, while
                // any entry of 11 or more characters sends the request.
                if (et_register_phone.getText().length() < 11) {
                    ToastMgr.builder.display("请输入正确的手机号");
                } else {
                    getCode();
                }
                break;
            case R.id.tv_register:
                // The register button here only closes the screen, the same as the back arrow.
                finish();
                break;
            default:
                break;
        }
    }

    private void getCode() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "sendmobilesms");
        httpParams.put("mobile", et_register_phone.getText().toString());
        OkGo.<SendCode>get("https://api.example/api/plus/App_sendsms.ashx").params(httpParams).execute(new JsonCallback<SendCode>() {
            @Override
            public void onSuccess(Response<SendCode> response) {
                // Code "0" means success; Register_PWActivity's initView reads the three extras
                // set here.
                if (response.body().getCode().equals("0")) {
                    startActivity(new Intent(RegisterAcitivity.this, Register_PWActivity.class)
                            .putExtra("smscode", response.body().getData().getSmscode())
                            .putExtra("mobile", response.body().getData().getMobile())
                            .putExtra("mobile_input", et_register_phone.getText().toString()));
                }else {
                    ToastMgr.builder.display(response.body().getMsg());
                }
            }
        });
    }
}
