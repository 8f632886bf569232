/*
 * onCreate fills this screen with the activity_dui_huan layout and nothing more. getData builds a
 * paged request to the point-record endpoint using the stored userid, page and a page size of 20.
 */
package evrovia.app.activity;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.JiFenJiLuModel;
import evrovia.app.utils.SPUtils;

public class DuiHuanActivity extends BaseActivity {
	/**
	 * Page number that getData sends, starting at 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dui_huan);
	}

	private void getData() {
		HttpParams params = new HttpParams();
		params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
		params.put("page",page);
		params.put("pagesize", "20");

		OkGo.<JiFenJiLuModel>get("https://api.example/api/v1/json/ajax_loggpoint.ashx")
				.params(params)
				.execute(new JsonCallback<JiFenJiLuModel>() {

					@Override
					public void onSuccess(Response<JiFenJiLuModel> response) {

					}
				});
	}
}
