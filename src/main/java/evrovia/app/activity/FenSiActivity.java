/*
 * Shows a paged list of users fetched with dopost "GetFensi" for the stored userid, 20 rows per
 * page. Each page is appended to list_data, which FenSiAdapter displays by reference. Load-more
 * raises page and fetches again, passing the current list size as the insertion point. Load-more
 * is switched off once a page returns fewer than 20 rows. A row click sends AddGuanzhu or
 * UpdGuanzhu for that row's userid and flips its status locally at once; the status is written
 * again when the server replies with code "0".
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
import evrovia.app.utils.LogUtils;
import evrovia.app.utils.SPUtils;

public class FenSiActivity extends BaseActivity {

    private RecyclerView rv_fenSi;
    /**
     * Shared with FenSiAdapter by reference. Responses are appended here and the adapter is only
     * notified, so this list must not be replaced with a new one.
     */
    private List<FenSiModel.DataBean> list_data = new ArrayList<>();
    private FenSiAdapter fenSiAdapter;
    /**
     * 1-based page number sent with each request. It is raised before each load-more fetch and
     * never reset.
     */
    private int page = 1;
    private static final String TAG = "FenSiActivity";
    private SmartRefreshLayout sRefreshLayout;
    private LinearLayout ll_contant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_si);
        iniView();
        // Initial load inserts at position 0. iniView must run first because the callback uses
        // fenSiAdapter and sRefreshLayout.
        getData(0);
    }

    /**
     * position is the index in list_data where the new rows begin, used for
     * notifyItemRangeInserted. For example, after one full page of 20 the next call passes 20, and
     * rows 20 to 39 are inserted.
     */
    private void getData(int position) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", "GetFensi");
        // The stored userid, with an empty string as the default when none is saved.
        httpParams.put("userid", SPUtils.get(MyApplication.context,"userid","").toString());
        // This page size must agree with the < 20 check in onSuccess that ends paging.
        httpParams.put("limit", "20");
        httpParams.put("page", page);
        Log.d(TAG, "getData: "+page);

        OkGo.<FenSiModel>get("https://api.example/api/v1/manage/json_Follow.ashx").params(httpParams).execute(new JsonCallback<FenSiModel>() {
            @Override
            public void onSuccess(Response<FenSiModel> response) {
                if (response.body()!=null){
                    // Code "0" marks success. Any other code, a null body or null data leaves the
                    // list untouched.
                    if (response.body().getCode().equals("0")){
                        if (response.body().getData()!=null){
                            list_data.addAll(response.body().getData());
                            fenSiAdapter.notifyItemRangeInserted(position, response.body().getData().size());
                            // This can only be true when the first page comes back empty, since
                            // this screen never removes rows. The empty view then covers
                            // ll_contant through BaseActivity's hold and mVaryViewHelper.
                            if (list_data.size() == 0){
                                hold(R.id.ll_contant);
                                mVaryViewHelper.showEmptyView("暂无粉丝");
                            }
                            // A short page means there are no more rows. For example, pages of 20
                            // then 7 rows end paging after the second page.
                            if (response.body().getData().size()<20){
                                sRefreshLayout.setEnableLoadMore(false);
                            }
                            LogUtils.d(TAG, "onSuccess: "+list_data.size());
                        }
                    }
                }
            }
        });
    }
    private void iniView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView textView = findViewById(R.id.tv_title);
        textView.setText("我的粉丝");
        ll_contant = (LinearLayout) findViewById(R.id.ll_contant);
        rv_fenSi = (RecyclerView) findViewById(R.id.rv_fenSi);
        sRefreshLayout = (SmartRefreshLayout) findViewById(R.id.sRefreshLayout);
        // Pull-to-refresh is off; only load-more at the bottom of the list is used.
        sRefreshLayout.setEnableRefresh(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_fenSi.setLayoutManager(linearLayoutManager);
        // The "1" argument is passed to FenSiAdapter as is; GuanZhuActivity passes "2" to the same
        // adapter.
        fenSiAdapter = new FenSiAdapter(this, list_data,"1");
        rv_fenSi.setAdapter(fenSiAdapter);
        fenSiAdapter.notifyDataSetChanged();

        fenSiAdapter.setOnClickListener(new FenSiAdapter.onFenSiAdapterClick() {
            @Override
            public void OnItemClick(int position, boolean isGuanzhu) {
                Log.d(TAG, "OnItemClick: "+position + isGuanzhu);
                // isGuanzhu picks the action: true sends AddGuanzhu and marks status "1", false
                // sends UpdGuanzhu and marks "0". The local status is set before the reply arrives
                // so the row redraws at once, and nothing here reverts it if the request fails.
                if (isGuanzhu){
                    guanZhu(position,"AddGuanzhu");
                    list_data.get(position).setStatus("1");
                }else {
                    guanZhu(position,"UpdGuanzhu");
                    list_data.get(position).setStatus("0");
                }
                fenSiAdapter.notifyDataSetChanged();
            }
        });

        sRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is raised before fetching, and finishLoadMore runs as soon as the request
                // is queued rather than when it returns.
                page += 1;
                // The current size is the start index for the insert notification in getData.
                getData(list_data.size());
                sRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * weizhi is a row index into list_data. The target sent is that row's getUserid, whereas
     * GuanZhuActivity sends getFollowUserID.
     */
    private void guanZhu(final int weizhi,final String dopost) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost", dopost);
        httpParams.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        httpParams.put("FollowUserID", list_data.get(weizhi).getUserid());
        OkGo.<CommentModel>get("https://api.example/api/v1/manage/json_Follow.ashx").params(httpParams).execute(new JsonCallback<CommentModel>() {
            @Override
            public void onSuccess(Response<CommentModel> response) {
                // On success the status is written again to match the action sent. No adapter
                // notify happens here; the click handler has already redrawn the list.
                if (response.body()!=null&&response.body().getCode().equals("0")){
                    if (dopost.equals("AddGuanzhu")){
                        list_data.get(weizhi).setStatus("1");
                    }else {
                        list_data.get(weizhi).setStatus("0");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first so BaseActivity's own click handling still applies.
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
