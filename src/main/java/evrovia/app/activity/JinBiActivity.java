/*
 * Shows a paged list of the user's JinBi records in a RecyclerView, filled from the server one
 * page at a time. initView wires the list, its adapter and the load-more layout, then onCreate
 * fetches page 1. Each later load-more gesture raises page and calls getData again, which appends
 * the returned records to the list the adapter shares. Loading more stops once a page comes back
 * with fewer than 20 items.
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
import evrovia.app.adapter.JinBiAdapter;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.JinBiModel;
import evrovia.app.utils.SPUtils;

public class JinBiActivity extends BaseActivity {
    private SmartRefreshLayout sRefreshLayout;
    /**
     * Page numbers start at 1 and only go up; each fetch asks for the page held here.
     */
    private int page = 1;
    private JinBiAdapter jinBiAdapter;
    /**
     * The adapter is given this same list, so records are added here and the adapter is notified,
     * rather than being handed a new list.
     */
    private List<JinBiModel.ListsBean> list_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jin_bi);
        initView();
        getData();

    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("金币记录");
        RecyclerView rv_jinBi = findViewById(R.id.rv_jinBi);
        rv_jinBi.setLayoutManager(new LinearLayoutManager(this));
        jinBiAdapter = new JinBiAdapter(this, list_data ,rv_jinBi);
        rv_jinBi.setAdapter(jinBiAdapter);
        sRefreshLayout = findViewById(R.id.sRefreshLayout);
        // Pull-to-refresh is off, so the only way to get more records is the load-more gesture at
        // the bottom.
        sRefreshLayout.setEnableRefresh(false);
        sRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the fetch, so the first load-more requests page
                // 2.
                page++;
                getData();
                sRefreshLayout.finishLoadMore();
            }
        });
    }

    private void getData() {
        HttpParams params = new HttpParams();
        // The user id comes from shared preferences; with no stored id an empty string is sent.
        params.put("userid", SPUtils.get(MyApplication.context,"userid","").toString());
        params.put("page", page);
        params.put("pagesize", "20");
        OkGo.<JinBiModel>get("https://api.app.example/api/v1/json/ajax_loggpoint.ashx")
                .params(params)
                .execute(new JsonCallback<JinBiModel>() {
                    @Override
                    public void onSuccess(Response<JinBiModel> response) {
                        // Non-empty pages are appended in the order they arrive, keeping earlier
                        // pages in place.
                        if (response.body().getLists().size() > 0) {
                            list_data.addAll(response.body().getLists());
                            jinBiAdapter.notifyDataSetChanged();
                        }
                        // fewer than a full page means no more data
                        if (response.body().getLists().size() < 20) {
                            // For 45 records the pages return 20, 20 and 5 items, so loading more
                            // is switched off after the third fetch; with exactly 40, a fourth
                            // fetch returns 0 and switches it off.
                            sRefreshLayout.setEnableLoadMore(false);
                        }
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
