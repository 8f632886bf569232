/*
 * Final registration step: it collects a nickname and posts the whole registration. The request
 * combines the server-issued smscode and mobile with the code, number and password the user typed
 * on earlier screens, all received as intent extras. On a "0" response it closes RegisterAcitivity
 * and Register_PWActivity through AppManager and then closes itself. Otherwise it shows the server
 * message as a toast.
 */
package evrovia.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.RegisterModel;
import evrovia.app.utils.AppManager;
import evrovia.app.utils.ToastMgr;

public class Register_NameActivity extends BaseActivity {
    private EditText et_name;
    private String smscode, mobile, mobile_input, code_input, pw;
    private static final String TAG = "Register_NameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register__name);
        initView();

    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.tv_sure_name).setOnClickListener(this);
        // These extras are set by Register_PWActivity's toNext, and any missing extra stays null.
        smscode = getIntent().getStringExtra("smscode");
        mobile = getIntent().getStringExtra("mobile");
        mobile_input=getIntent().getStringExtra("mobile_input");
        code_input=getIntent().getStringExtra("code_input");
        pw=getIntent().getStringExtra("pw");

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sure_name:
                sureRegister();
                break;
            default:
                break;
        }

    }

    private void sureRegister() {
        // A name shorter than two characters stops here with a toast, before any request is built.
        if (et_name.getText().length() < 2) {
            ToastMgr.builder.display("请输入姓名");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "Register");
        httpParams.put("nickName", et_name.getText().toString());
        // Each value is sent beside its typed counterpart: smscode and smscode2 carry the issued
        // and entered codes, mobile and mobile2 carry the returned and typed numbers, and code
        // carries the password.
        httpParams.put("smscode", smscode);
        httpParams.put("smscode2",code_input);
        httpParams.put("mobile", mobile);
        httpParams.put("mobile2",mobile_input);
        httpParams.put("code", pw);
        Log.d(TAG, "sureRegister");

        OkGo.<RegisterModel>post("https://api.example/api/v1/user/AppReg.ashx").params(httpParams).execute(new JsonCallback<RegisterModel>() {
            @Override
            public void onSuccess(Response<RegisterModel> response) {
                if (response.body().getCode().equals("0")) {
                    // Closing the earlier steps first means no registration screen is left on the
                    // back stack once this one finishes.
                    AppManager.finishActivity(RegisterAcitivity.class);
                    AppManager.finishActivity(Register_PWActivity.class);
                    finish();
                } else {
                    ToastMgr.builder.display(response.body().getMsg());
                }
            }
        });
    }
}
