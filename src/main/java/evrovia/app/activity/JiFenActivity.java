/*
 * Shows a paged record list from ajax_logmoney for the stored userid, 20 items per page sent as
 * "pagesize". Each page's lists are appended to list_data, and JiFenAdapter is redrawn.
 * Pull-to-refresh is disabled; load-more raises page and fetches again until a page returns fewer
 * than 20 items.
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
import evrovia.app.adapter.JiFenAdapter;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.JiFenJiLuModel;
import evrovia.app.utils.SPUtils;

public class JiFenActivity extends BaseActivity {

    private JiFenAdapter jiFenAdapter;
    private int page = 1;
    /**
     * Shared with JiFenAdapter by reference; pages are only ever appended.
     */
    private List<JiFenJiLuModel.ListsBean> list_data = new ArrayList<>();
    private SmartRefreshLayout sRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen);

        initView();
        // initView must come first because the callback uses jiFenAdapter and sRefreshLayout.
        getData();
    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userid",SPUtils.get(MyApplication.context,"userid","").toString());
        httpParams.put("page",page);
        // Must agree with the < 20 check in onSuccess.
        httpParams.put("pagesize","20");
        OkGo.<JiFenJiLuModel>get("https://api.example/api/v1/json/ajax_logmoney.ashx").params(httpParams).execute(new JsonCallback<JiFenJiLuModel>() {
            @Override
            public void onSuccess(Response<JiFenJiLuModel> response) {
                // Empty pages skip the redraw. The whole list is redrawn instead of a range
                // insert, so getData needs no start position.
                if (response.body().getLists().size()>0){
                    list_data.addAll(response.body().getLists());
                    jiFenAdapter.notifyDataSetChanged();
                }
                // For example, pages of 20, 20 then 5 keep load-more on after pages 1 and 2 and
                // turn it off after page 3. A last page of exactly 20 leaves it on, and the
                // following empty page turns it off.
                if (response.body().getLists().size() < 20){
                    sRefreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView textView = findViewById(R.id.tv_title);
        textView.setText("积分记录");
        RecyclerView rv_jiFen = (RecyclerView) findViewById(R.id.rv_jiFen);
        rv_jiFen.setLayoutManager(new LinearLayoutManager(this));
        jiFenAdapter = new JiFenAdapter(this, list_data, rv_jiFen);
        rv_jiFen.setAdapter(jiFenAdapter);
        sRefreshLayout = (SmartRefreshLayout) findViewById(R.id.sRefreshLayout);
        sRefreshLayout.setEnableRefresh(false);
        sRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is raised first; finishLoadMore runs right after the request is queued.
                page += 1;
                getData();
                sRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs before the back button finishes the screen.
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
