/*
 * Shows the user's pending-review short videos. getData pages through the list endpoint 10 at a
 * time, with VedioType 2 and the stored userid, and appends results to list_data, which a
 * BaseRecyclerAdapter binds to item_rv_daishen rows. Each row's delete button calls deleteData,
 * which asks the same endpoint to delete that video and, on success, drops the item from list_data
 * and redraws the list. Load-more increments page, a page under 10 items disables it, and refresh
 * is off.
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
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.EvroViaVideoModel;
import evrovia.app.utils.BaseRecyclerAdapter;
import evrovia.app.utils.BaseRecyclerHolder;
import evrovia.app.utils.SPUtils;

public class DaiShenActivity extends BaseActivity {
	private int page = 1;//分页page
	private List<EvroViaVideoModel.DataBean> list_data = new ArrayList<>();
	private RecyclerView rv_daiShen;
	private BaseRecyclerAdapter<EvroViaVideoModel.DataBean> baseRecyclerAdapter;
	private SmartRefreshLayout smartRefreshLayout;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dai_shen);
		initView();
		getData(0);
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("待审区");
		smartRefreshLayout = findViewById(R.id.sRefreshLayout);
		smartRefreshLayout.setEnableRefresh(false);

		rv_daiShen = findViewById(R.id.rv_daiShen);
		LinearLayoutManager lm = new LinearLayoutManager(this);
		rv_daiShen.setLayoutManager(lm);
		baseRecyclerAdapter = new BaseRecyclerAdapter<EvroViaVideoModel.DataBean>(this, list_data, R.layout.item_rv_daishen) {
			@Override
			public void convert(BaseRecyclerHolder holder, EvroViaVideoModel.DataBean item, int position, boolean isScrolling) {
				holder.setText(R.id.tv_title_daishen, item.getTitle());
				holder.setText(R.id.tv_date, item.getRetime());
				holder.setText(R.id.tv_delete, "删除");
				holder.setImageByUrl(R.id.iv_header, item.getWapimg());
				TextView tv_delete = holder.getView(R.id.tv_delete);
				tv_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick( View v) {
						deleteData(position, list_data.get(position).getVid());
					}
				});

			}
		};
		rv_daiShen.setAdapter(baseRecyclerAdapter);
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				page++;
				getData(list_data.size());
				// The load-more animation is ended right after the request is sent, before any
				// response.
				smartRefreshLayout.finishLoadMore();
			}
		});
	}

	private void deleteData(int i, String vid) {
		// the item itself is removed on success, as its position may have moved by then
		final EvroViaVideoModel.DataBean item = list_data.get(i);
		HttpParams params = new HttpParams();
		params.put("dopost", "DelReviewVedio");
		params.put("vid", vid);
		OkGo.<EvroViaVideoModel>get("https://api.example/api/v1/shortv/v_list.ashx")
				.params(params)
				.execute(new JsonCallback<EvroViaVideoModel>() {

					@Override
					public void onSuccess(Response<EvroViaVideoModel> response) {
						// Only a code of "0" removes the row; any other code leaves list_data as
						// it was.
						if (response.body().getCode().equals("0")) {
							list_data.remove(item);
							// A full redraw rebinds every row, so the delete listeners pick up the
							// shifted positions of the remaining items.
							baseRecyclerAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * @methods getData 获取数据
	 */
	protected void getData(int size) {
		HttpParams params = new HttpParams();
		params.put("page", page);
		params.put("limit", 10);
		params.put("dopost", "list");
		params.put("VedioType", "2");
		params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
		OkGo.<EvroViaVideoModel>get("https://api.example/api/v1/shortv/v_list.ashx")
				.params(params)
				.execute(new JsonCallback<EvroViaVideoModel>() {
					@Override
					public void onSuccess(Response<EvroViaVideoModel> response) {
						// Items are appended only when the body, a code of "0" and the data are
						// all present. Any other response leaves list_data and load-more
						// unchanged.
						if (response.body() != null) {
							if (response.body().getCode().equals("0")) {
								if (response.body().getData() != null) {
									//成功獲取到視頻列表
									list_data.addAll(response.body().getData());
									baseRecyclerAdapter.notifyDataSetChanged();
									// With limit 10, a page of 4 items is treated as the last and
									// turns load-more off.
									if (response.body().getData().size() < 10) {
										smartRefreshLayout.setEnableLoadMore(false);
									}
								}
							}
						}
					}

					@Override
					public void onError(Response<EvroViaVideoModel> response) {
						super.onError(response);
						// Undoes the load-more increment so the failed page is requested again
						// next time. A failed first load takes page from 1 to 0.
						page--;
					}
				});
	}

	@Override
	public void onClick( View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
