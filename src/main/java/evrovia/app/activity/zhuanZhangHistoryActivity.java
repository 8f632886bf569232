/*
 * Lists the current user's transfer records page by page, twenty per request, in one RecyclerView
 * that has load-more but no pull-to-refresh. onCreate sets up the views and fetches page 0. Each
 * load-more raises page and fetches again, appending to list_data, which the adapter reads
 * directly. A page with fewer than twenty rows turns load-more off, and a failed request steps
 * page back.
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
import evrovia.app.adapter.ZhuanZhangHistoryAdapter;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.ZhuanZhangModel;
import evrovia.app.utils.SPUtils;

public class zhuanZhangHistoryActivity extends BaseActivity {
    private ZhuanZhangHistoryAdapter adapter;
    /**
     * Shared by reference with the adapter, so rows are added here and followed by
     * notifyDataSetChanged.
     */
    private List<ZhuanZhangModel.ListsBean> list_data = new ArrayList<>();
    /**
     * Zero-based page index, advanced by one on each load-more before the request is sent and
     * stepped back when that request fails.
     */
    private int page = 0;
    private SmartRefreshLayout sRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_zhang_history);

        initView();
        getData();
    }

    private void getData() {
        HttpParams params = new HttpParams();
        // The user id is read through SPUtils from stored preferences on every request.
        params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        params.put("page", page);
        // The page size of 20 sent here has to match the threshold of 20 checked in onSuccess, or
        // load-more could stop early or never stop.
        params.put("pagesize", "20");

        OkGo.<ZhuanZhangModel>get("https://api.school.example/api/v1/json/ajax_zhuanzhang.ashx")
                .params(params)
                .execute(new JsonCallback<ZhuanZhangModel>() {
                    @Override
                    public void onSuccess(Response<ZhuanZhangModel> response) {
                        // Only non-empty pages are appended; the list is never cleared because
                        // refresh is disabled.
                        if (response.body().getLists().size() > 0) {
                            list_data.addAll(response.body().getLists());
                            adapter.notifyDataSetChanged();
                        }
                        // a page shorter than the page size means there is nothing more to load
                        if (response.body().getLists().size() < 20) {
                            sRefreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(Response<ZhuanZhangModel> response) {
                        super.onError(response);
                        // the page that failed is asked for again on the next load-more
                        page--;
                    }
                });

    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("转账记录");
        RecyclerView rv_zhuanZhang = findViewById(R.id.rv_zhuanZhang);
        rv_zhuanZhang.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ZhuanZhangHistoryAdapter(this, list_data, rv_zhuanZhang);
        rv_zhuanZhang.setAdapter(adapter);
        sRefreshLayout = findViewById(R.id.sRefreshLayout);
        // With pull-to-refresh off, the list only ever grows through load-more.
        sRefreshLayout.setEnableRefresh(false);
        sRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // page is raised before getData reads it, so the first load-more asks for page 1
                // and the next for page 2.
                page++;
                getData();
                // finishLoadMore is called at once rather than when the asynchronous request
                // returns, so the loading footer closes before the new rows arrive.
                sRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
