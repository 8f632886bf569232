/*
 * Settings screen: it shows the installed version name and the stored "mid" and "userid" values,
 * and routes taps to the update check, the about page, the phone and password change screens, and
 * logout. The update check compares the first version entry from the server with the installed
 * version and hands over to CheckUpdate only when the comparison is positive. Logout asks for
 * confirmation in a dialog, then clears all stored preferences, posts a LoginSuccessEvent with
 * true and closes the screen.
 */
package evrovia.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.VersionMode;
import evrovia.app.utils.CheckUpdate;
import evrovia.app.utils.LoginSuccessEvent;
import evrovia.app.utils.PackageUtil;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.ToastMgr;

public class SetActivity extends BaseActivity {

    private TextView tv_version, tv_evroViaNumber, tv_vipNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
        getData();
    }

    private void getData() {
        tv_version.setText("当前版本" + PackageUtil.getAppVersionName(this));
        // A missing key falls back to an empty string, so the field shows blank text.
        tv_evroViaNumber.setText(SPUtils.get(MyApplication.context, "mid", "").toString());
        tv_vipNumber.setText(SPUtils.get(MyApplication.context, "userid", "").toString());
    }

    private void initView() {
        findViewById(R.id.tv_quitLogin).setOnClickListener(this);
        findViewById(R.id.rl_checkUpdata).setOnClickListener(this);
        findViewById(R.id.rl_aboutUs).setOnClickListener(this);
        findViewById(R.id.rl_changePhone).setOnClickListener(this);
        findViewById(R.id.rl_changePW).setOnClickListener(this);
        tv_version = (TextView) findViewById(R.id.tv_versionCode);
        tv_evroViaNumber = (TextView) findViewById(R.id.tv_evroViaNumber);
        tv_vipNumber = (TextView) findViewById(R.id.tv_vipNumber);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_checkUpdata:
                checkUpdata();
                break;
            case R.id.rl_aboutUs:
                startActivity(new Intent(this, WebActivity.class));
                break;
            case R.id.rl_changePW:
                // readyGo comes from BaseActivity, while the about page starts WebActivity
                // directly with a plain Intent.
                readyGo(this, ChangePWActivity.class);
                break;
            case R.id.rl_changePhone:
                readyGo(this, ChangePhoneActivity.class);
                break;
            case R.id.tv_quitLogin:
                quitLogin();
                break;

            default:
                break;
        }
    }

    private void checkUpdata() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "GetUpUpgrade");
        OkGo.<VersionMode>get("https://api.example/api/v1/user/AppUserManage.ashx").params(httpParams).execute(new JsonCallback<VersionMode>() {
            @Override
            public void onSuccess(Response<VersionMode> response) {
                // Only the first data entry is read, so the list must not be empty. A positive
                // compareVersion result starts CheckUpdate, and zero or a negative result shows a
                // toast instead.
                if (PackageUtil.compareVersion(response.body().getData().get(0).getUpVersion(), PackageUtil.getAppVersionName(getApplicationContext())) > 0) {
                    CheckUpdate.startCheckUpdate(SetActivity.this);
                } else {
                    ToastMgr.builder.display("已是最新版本");
                }
            }
        });
    }

    private void quitLogin() {
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(R.layout.layout_dialog_quit);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every stored value, including the mid and userid shown on this screen,
                // before the event is posted.
                SPUtils.clear(MyApplication.context);
                EventBus.getDefault().post(new LoginSuccessEvent(true));
                // The dialog is dismissed before finish so its window is not left attached to a
                // closing activity.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

}
