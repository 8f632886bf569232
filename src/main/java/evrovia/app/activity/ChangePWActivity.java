/*
 * Lets a signed-in user change their password. onCreate wires the back and confirm buttons, and
 * confirming runs changePW, which checks the three fields locally before posting them to the
 * user-management endpoint. The user id comes from SPUtils storage. A success response clears that
 * storage and sends the user back to the login screen.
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
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.ChangePWModel;
import evrovia.app.utils.AppManager;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.ToastMgr;

public class ChangePWActivity extends BaseActivity {
	private EditText et_pw_old, et_pw_new, et_pw_newAgain;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pw);
		initView();
	}

	private void initView() {
		et_pw_old = findViewById(R.id.et_pw_old);
		et_pw_new = findViewById(R.id.et_pw_new);
		et_pw_newAgain = findViewById(R.id.et_pw_newAgain);
		findViewById(R.id.tv_sureChange).setOnClickListener(this);

		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("修改密码");
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_sureChange:
				changePW();
				break;
		}
	}

	private void changePW() {
		// Each field must hold at least 6 characters, so 5 are rejected and 6 pass. Fields are
		// checked in the order old, new, repeat, and the first short one shows its toast and stops
		// the request.
		if (et_pw_old.getText().length() < 6) {
			ToastMgr.builder.display("请输入原密码");
			return;
		}
		if (et_pw_new.getText().length() < 6) {
			ToastMgr.builder.display("请输入新密码");
			return;
		}
		if (et_pw_newAgain.getText().length() < 6) {
			ToastMgr.builder.display("请再次输入原密码");
			return;
		}
		HttpParams params = new HttpParams();
		params.put("dopost", "UpdPass");
		params.put("repass", et_pw_old.getText().toString());
		params.put("newpass", et_pw_new.getText().toString());
		// Both new-password entries are sent, as newpass and newpass2, alongside the old one as
		// repass.
		params.put("newpass2", et_pw_newAgain.getText().toString());
		params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
		OkGo.<ChangePWModel>post("https://api.example/api/v1/user/AppUserManage.ashx")
				.params(params)
				.execute(new JsonCallback<ChangePWModel>() {
					@Override
					public void onSuccess(Response<ChangePWModel> response) {
						if (response.body().getCode().equals("0")) {
							// Storage is cleared before the login screen opens, so the saved
							// userid no longer identifies a session. SetActivity and this screen
							// are then closed through AppManager and finish.
							SPUtils.clear(MyApplication.context);
							readyGo(ChangePWActivity.this, LoginActivity.class);
							AppManager.finishActivity(SetActivity.class);
							finish();
						} else {
							ToastMgr.builder.display(response.body().getMsg());
						}
					}
				});
	}
}
