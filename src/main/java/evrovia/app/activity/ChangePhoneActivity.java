/*
 * Changes the account's phone number in two steps. getCode validates the new number, starts
 * timeCount and asks the SMS endpoint to send a code, keeping the mobile and smscode it returns in
 * fields. toChange later sends the typed number and code, together with those kept values, to the
 * user-management endpoint. On success the returned userid and mobile replace the stored ones and
 * the screen closes.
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
import evrovia.app.model.ChangePhoneModel;
import evrovia.app.model.SendCode;
import evrovia.app.utils.SPUtils;
import evrovia.app.utils.TimeCount;
import evrovia.app.utils.ToastMgr;

public class ChangePhoneActivity extends BaseActivity {

	private EditText et_phone, et_code;
	/**
	 * Number and code from the last successful send-code response. They stay null until one
	 * arrives and are echoed back as mobile2 and smscode2.
	 */
	private String smscode,mobile;
	private TimeCount timeCount;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		initView();
	}

	private void initView() {
		et_phone = findViewById(R.id.et_phone);
		et_code = findViewById(R.id.et_code);
		TextView tv_getCode = findViewById(R.id.tv_getCode);
		tv_getCode.setOnClickListener(this);
		findViewById(R.id.tv_change).setOnClickListener(this);

		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("修改手机号");

		// Created once here and reused. getCode starts it, failed sends cancel it and call
		// onFinish directly, and onDestroy cancels it.
		timeCount = new TimeCount(60000, 1000,tv_getCode );
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_getCode:
				getCode();
				break;
			case R.id.tv_change:
				toChange();
				break;
		}
	}

	private void toChange() {
		// Fewer than 11 characters is rejected, and longer input passes this check. The code must
		// be exactly 6 characters.
		if (et_phone.getText().length() < 11) {
			ToastMgr.builder.display("请输入正确的手机号");
			return;
		}
		if (et_code.getText().length() != 6) {
			ToastMgr.builder.display("请输入正确的验证码");
			return;
		}
		HttpParams params = new HttpParams();
		params.put("dopost", "UpdPhone");
		params.put("mobile", et_phone.getText().toString());
		params.put("mobile2", mobile);
		params.put("smscode", et_code.getText().toString());
		params.put("smscode2", smscode);
		params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
		OkGo.<ChangePhoneModel>get("https://api.example/api/v1/user/AppUserManage.ashx")
				.params(params)
				.execute(new JsonCallback<ChangePhoneModel>() {

					@Override
					public void onSuccess(Response<ChangePhoneModel> response) {
						if (response.body().getCode().equals("0")){
							// Only the first entry of the returned data list is read.
							SPUtils.put(MyApplication.context,"userid",response.body().getData().get(0).getUserid());
							SPUtils.put(MyApplication.context,"mobile",response.body().getData().get(0).getMobile());
							finish();
						}else {
							ToastMgr.builder.display(response.body().getMsg());
						}
					}

					@Override
					public void onError(Response<ChangePhoneModel> response) {
						super.onError(response);
					}
				});
	}

	private void getCode() {
		if (et_phone.getText().length() < 11) {
			ToastMgr.builder.display("请输入正确的手机号");
			return;
		}
		// The countdown starts before the request goes out, so both failure paths below have to
		// undo it.
		timeCount.start();
		HttpParams params = new HttpParams();
		params.put("dopost", "UpdPhoneSms");
		params.put("mobile", et_phone.getText().toString());

		OkGo.<SendCode>get("https://api.example/api/plus/App_sendsms.ashx")
				.params(params)
				.execute(new JsonCallback<SendCode>() {

					@Override
					public void onSuccess(Response<SendCode> response) {
						if (response.body().getCode().equals("0")) {
							mobile = response.body().getData().getMobile();
							smscode = response.body().getData().getSmscode();
						} else {
							ToastMgr.builder.display(response.body().getMsg());
							// Cancelling and then calling onFinish ends the countdown at once, the
							// same undo that onError uses.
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
		timeCount.cancel();
	}
}
