/*
 * Shows the user's recharge history as a list loaded page by page. getData requests page number
 * page, 20 rows at a time, for the stored userid and appends any rows returned to list_data, which
 * the adapter displays. Pull-to-refresh is off. Pulling up for more increments page and calls
 * getData again, and a short page switches load-more off.
 */
package evrovia.app.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import evrovia.app.R;
import evrovia.app.adapter.ChongZhiAdapter;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.ChongZhiHistoryModel;
import evrovia.app.utils.SPUtils;

public class ChongZhiActivity extends BaseActivity {
	private SmartRefreshLayout sRefreshLayout;
	private ChongZhiAdapter chongZhiAdapter;
	/**
	 * Next page to request, starting at 1. The load-more listener raises it before each request
	 * and onError lowers it back.
	 */
	private int page = 1;
	private List<ChongZhiHistoryModel.ListsBean> list_data = new ArrayList<>();

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chong_zhi);
		initView();
		getData();
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("充值记录");
		RecyclerView rv_chongZhi = findViewById(R.id.rv_chongZhi);
		rv_chongZhi.setLayoutManager(new LinearLayoutManager(this));
		chongZhiAdapter = new ChongZhiAdapter(this, list_data, rv_chongZhi);
		rv_chongZhi.setAdapter(chongZhiAdapter);

		sRefreshLayout = findViewById(R.id.sRefreshLayout);
		sRefreshLayout.setEnableRefresh(false);
		sRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				page++;
				getData();
				// finishLoadMore is called right after the request is issued, not when its
				// response arrives.
				sRefreshLayout.finishLoadMore();
			}
		});

	}

	private void getData() {
		HttpParams params = new HttpParams();
		params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
		params.put("page", page);
		params.put("pagesize", "20");

		OkGo.<ChongZhiHistoryModel>get("https://api.example/api/v1/json/ajax_chongzhi.ashx")
				.params(params)
				.execute(new JsonCallback<ChongZhiHistoryModel>() {

					@Override
					public void onSuccess(Response<ChongZhiHistoryModel> response) {
						if (response.body().getLists().size() > 0) {
							list_data.addAll(response.body().getLists());
							chongZhiAdapter.notifyDataSetChanged();
						}
						// A page of fewer than 20 rows is taken as the last. With 7 rows the
						// footer is disabled, and an empty page adds nothing and also disables it.
						if (response.body().getLists().size() < 20) {
							sRefreshLayout.setEnableLoadMore(false);
						}
					}

					@Override
					public void onError(Response<ChongZhiHistoryModel> response) {
						super.onError(response);
						// Rolls the counter back so the next pull asks for the same page again: a
						// failed page 3 leaves page at 2, and the next load-more requests 3.
						page--;
					}
				});
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
