/*
 * Shows a paged list of users fetched with dopost "GetGuanzhu" for the stored userid, 20 rows per
 * page. Rows are appended to list_data, which FenSiAdapter displays in mode "2". Clicking a row
 * sends UpdGuanzhu for that row's FollowUserID, and the row is removed only after the server
 * answers with code "0". Load-more works as in FenSiActivity, stopping after a page of fewer than
 * 20 rows.
 */
package evrovia.app.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import evrovia.app.adapter.FenSiAdapter;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.CommentModel;
import evrovia.app.model.FenSiModel;
import evrovia.app.utils.SPUtils;

public class GuanZhuActivity extends BaseActivity {

    /**
     * Shared with the adapter by reference. Rows are appended by getData and removed by guanZhu,
     * so its size mixes both.
     */
    private List<FenSiModel.DataBean> list_data = new ArrayList<>();
    /**
     * 1-based page number, raised before each load-more fetch and never reset.
     */
    private int page = 1;
    private FenSiAdapter adapter;
    private static final String TAG = "GuanZhuActivity";
    private SmartRefreshLayout sRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_zhu);
        initView();
        getData(0);
    }

    /**
     * position is where the new rows begin in list_data; the callback captures it for the insert
     * notification.
     */
    private void getData( final int position) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "GetGuanzhu");
        httpParams.put("userid", SPUtils.get(MyApplication.context,"userid","").toString());
        httpParams.put("limit", "20");
        httpParams.put("page", page);
        OkGo.<FenSiModel>get("https://api.example/api/v1/manage/json_Follow.ashx").params(httpParams).execute(new JsonCallback<FenSiModel>() {
            @Override
            public void onSuccess(Response<FenSiModel> response) {
                if (response.body()!=null){
                    if (response.body().getCode().equals("0")){
                        if (response.body().getData()!=null){
                            list_data.addAll(response.body().getData());
                            adapter.notifyItemRangeInserted(position, response.body().getData().size());
                            // This is checked only after a fetch, so removals in guanZhu never
                            // bring up the empty view.
                            if (list_data.size() == 0){
                                hold(R.id.ll_container_guanZhu);
                                mVaryViewHelper.showEmptyView("暂无关注");
                            }
                            // A page shorter than 20 rows ends paging; an exact 20 leaves
                            // load-more on until a later short or empty page.
                            if (response.body().getData().size()<20){
                                sRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                }

            }
        });
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView textView = findViewById(R.id.tv_title);
        textView.setText("关注的人");
        sRefreshLayout = (SmartRefreshLayout) findViewById(R.id.sRefreshLayout);
        sRefreshLayout.setEnableRefresh(false);
        recyclerView = (RecyclerView) findViewById(R.id.rv_guanZhu);
        linearLayout = (LinearLayout) findViewById(R.id.ll_container_guanZhu);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Same adapter as FenSiActivity, told apart by the "2" argument.
        adapter = new FenSiAdapter(this, list_data,"2");
        recyclerView.setAdapter(adapter);

        adapter.setOnClickListener(new FenSiAdapter.onFenSiAdapterClick() {
            @Override
            public void OnItemClick(int position, boolean isGuanzhu) {
                Log.d(TAG, "OnItemClick: "+position + isGuanzhu);
                // isGuanzhu is ignored here; every click sends the same UpdGuanzhu request.
                guanZhu(position);
            }
        });

        sRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is raised before fetching, and finishLoadMore does not wait for the reply.
                page += 1;
                // The start index is the current size. For example, with 20 loaded and 1 removed,
                // the next page's rows are inserted from 19.
                getData(list_data.size());
                sRefreshLayout.finishLoadMore();
            }
        });
    }

    private void guanZhu(final int weizhi) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "UpdGuanzhu");
        httpParams.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        // Sends the row's FollowUserID, not its userid as FenSiActivity does.
        httpParams.put("FollowUserID", list_data.get(weizhi).getFollowUserID());
        OkGo.<CommentModel>get("https://api.example/api/v1/manage/json_Follow.ashx").params(httpParams).execute(new JsonCallback<CommentModel>() {
            @Override
            public void onSuccess(Response<CommentModel> response) {
                if (response.body()!=null&&response.body().getCode().equals("0")){
                        // Removal waits for code "0", then the whole list is redrawn rather than a
                        // single row.
                        list_data.remove(weizhi);
                        adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // super.onClick keeps BaseActivity's handling before iv_back closes the screen.
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
