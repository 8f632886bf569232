/*
 * Lists the items of one category in a two-column grid, loaded 20 at a time. The classid and the
 * screen title both come from the launching Intent. getData appends each page to list_data, and
 * tapping an item opens FamousPlayVideoActivity for it. Pull-to-refresh is off. Pulling up
 * increments page and calls getData, which ends the load-more animation when its response or error
 * arrives.
 */
package evrovia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import evrovia.app.adapter.ClassifyDetailAdapter;
import evrovia.app.base.BaseActivity;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.ClassifyDetailModel;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.OnClickInterface;
import evrovia.app.utils.ToastMgr;

public class ClassfyDetailActivity extends BaseActivity {
	private static final String TAG = "ClassfyDetailActivity";
	private RecyclerView rv_classfy;
	private ClassifyDetailAdapter adapter;
	private List<ClassifyDetailModel.DataBean> list_data = new ArrayList<>();
	private SmartRefreshLayout smRefresh;
	/**
	 * Page sent to the list endpoint. It starts at 1, and onError never lowers it below 1.
	 */
	private int page =1;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classfy_detail);
		initView();
		getData();
	}


	private void getData() {
		HttpParams params = new HttpParams();
		params.put("dopost", "pagelist");
		// classid is read from the Intent on every request, so each page asks for the category the
		// screen was opened with.
		params.put("classid", getIntent().getStringExtra("classid"));
		params.put("limit", 20);
		params.put("page", page);
		Log.d(TAG, "getData:classid "+getIntent().getStringExtra("classid"));
		OkGo.<ClassifyDetailModel>get("https://api.example/api/v1/ketang/list.ashx")
				.params(params)
				.execute(new JsonCallback<ClassifyDetailModel>() {

					@Override
					public void onSuccess(Response<ClassifyDetailModel> response) {
						// A null body skips all list handling but still reaches finishLoadMore
						// below.
						if (response.body()!=null){
							if(response.body().getCode().equals("0")){
								list_data.addAll(response.body().getData());
								Log.d(TAG, "onSuccess: "+list_data.size());
								adapter.notifyDataSetChanged();
								// Fewer than 20 items marks the last page, so load-more is turned
								// off. A code other than "0" instead shows the server's msg and
								// leaves paging on.
								if (response.body().getData().size()<20){
									smRefresh.setEnableLoadMore(false);
								}
							}else {
								ToastMgr.builder.display(response.body().getMsg());
							}
						}
						smRefresh.finishLoadMore();
					}

					@Override
					public void onError(Response<ClassifyDetailModel> response) {
						super.onError(response);
						smRefresh.finishLoadMore();
						// Only a page raised by load-more is rolled back, so a failed first load
						// leaves page at 1 rather than 0.
						if (page > 1) {
							page--;
						}
					}
				});
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		smRefresh = findViewById(R.id.smRefresh);
		smRefresh.setEnableRefresh(false);
		smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				page++;
				getData();
			}
		});
		rv_classfy = findViewById(R.id.rv_classfy);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
		rv_classfy.setLayoutManager(gridLayoutManager);
		adapter = new ClassifyDetailAdapter(this, list_data, rv_classfy);
		rv_classfy.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		rv_classfy.addItemDecoration(ImageUtils.setItemDecoration(9));
		adapter.setOnClickInterface(new OnClickInterface() {
			@Override
			public void onclick( View view, int position) {
				// position indexes list_data directly, so the aid, title and imagview extras are
				// read from the item at that index at tap time.
				startActivity(new Intent(ClassfyDetailActivity.this, FamousPlayVideoActivity.class)
				.putExtra("aid",list_data.get(position).getAid())
				.putExtra("title",list_data.get(position).getTitle())
				.putExtra("imagview",list_data.get(position).getImgview())
				);
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.iv_back) {
			finish();
		}
	}
}
