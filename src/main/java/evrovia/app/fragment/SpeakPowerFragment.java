/*
 * Lists videos of type "0" ten at a time in a two-column staggered grid, sending the stored
 * "userid" with each request when one is saved. getData appends a page for the first load and for
 * load-more. getData2 fetches the current page and replaces the list, for pull-to-refresh and the
 * retry button. isFirst stays true until a request succeeds, so the loading view covers the first
 * load. Tapping an item opens PlayVideoActivity with the whole list, and EventbusUpdate events
 * keep favourite flags and counts in step.
 */
package evrovia.app.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import evrovia.app.R;
import evrovia.app.activity.PlayVideoActivity;
import evrovia.app.adapter.RecyclerViewAdapter;
import evrovia.app.base.BaseFragment;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.EvroViaVideoModel;
import evrovia.app.utils.EventbusUpdate;
import evrovia.app.utils.SPUtils;

public class SpeakPowerFragment extends BaseFragment {

    private View view;
    private RecyclerView recyclerView;
    private SmartRefreshLayout srFreshLayout;
    private List<EvroViaVideoModel.DataBean> list=new ArrayList<>();
    private int page=1;
    private RecyclerViewAdapter adapter;
    private static final String TAG="SpeakPowerFragment";
    boolean isFirst=true;
    @Override
    protected View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_speak_power,null);
        // Registration lets messageEventBus receive EventbusUpdate posts; onDestroy drops it.
        if(EventBus.getDefault().isRegistered(this)){

            EventBus.getDefault().register(this);
        }else {
            EventBus.getDefault().register(this);
        }

        iniView();

        return view;
    }

    private void iniView() {

         recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        srFreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srFreshLayout);
        srFreshLayout.setEnableRefresh(true);
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        //解决瀑布流item位置变换的情况
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter(getActivity(), list,recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position,String isFrag) {
                // The page extra assumes ten items per page: position 23 gives 23/10+1 = 3, since
                // integer division drops the remainder.
                Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                intent.putExtra("position",String.valueOf(position));
                intent.putExtra("page",String.valueOf(position/10+1));
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("from","2");
                startActivity(intent);

            }
        });
        // First load, for page 1, with isFirst still true so the loading view appears.
        getData(0);



        srFreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1, and getData2 replaces the whole list, so items added by earlier
                // load-mores are dropped.
                page = 1;
                getData2();

            }
        });

        srFreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page advances before the request is sent, and onError steps it back.
                page++;
                getData(list.size());
                srFreshLayout.finishLoadMore();

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //解决瀑布流item位置变换的情况
                layoutManager.invalidateSpanAssignments();
            }
        });

       // Retry asks getData2 for the current page, which after a failed first load is still page
       // 1, and replaces the list on success.
       button.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               mVaryViewHelper.showLoadingView();
               getData2();
           }
       });

    }
    private void getData(int size) {

        // isFirst is cleared only by a successful response, so after a failed first attempt the
        // next getData shows the loading view again.
        if (isFirst){
            hold(view,R.id.ll_container_speak);
            mVaryViewHelper.showLoadingView();
        }
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("limit", 10);
        params.put("dopost", "list");
        params.put("VedioType", "0");
        if (SPUtils.contains(MyApplication.context,"userid")) {
            params.put("userid", SPUtils.get(MyApplication.context,"userid","").toString());
        }
        OkGo.<EvroViaVideoModel>get("https://app.example/api/v1/nl_list.ashx")
                .params(params)

                .execute(new JsonCallback<EvroViaVideoModel>() {
                    @Override
                    public void onSuccess(Response<EvroViaVideoModel> response) {
                        // The list grows only when code is "0" and data is present, but the data
                        // view is shown for any successful response, leaving the current items in
                        // place.
                        srFreshLayout.finishLoadMore(true);
                        isFirst=false;
                        mVaryViewHelper.showDataView();
                        if (response.body()!=null && response.body().getCode().equals("0") && response.body().getData()!=null){
                            list.addAll(response.body().getData());
                            adapter.notifyDataSetChanged();
                            Log.d(TAG, "dddddddddlist_data.size()"+list.size());
                        }
                    }

                    @Override
                    public void onError(Response<EvroViaVideoModel> response) {
                        super.onError(response);
                        srFreshLayout.finishLoadMore(false);
                        // With items already on screen a failure keeps them shown; only an empty
                        // list switches to the error view.
                        if (list.size()==0){
                            mVaryViewHelper.showErrorView();
                        }
                        // a failed load-more asks for the same page next time
                        if (page > 1) {
                            page--;
                        }

                    }
                });


    }
    /**
     * Sends the same request as getData for the current page, but a good answer clears list before
     * adding, so the list then holds just that page; a failure leaves the old items.
     */
    private void getData2( ) {
        HttpParams params = new HttpParams();
        params.put("page",page);
        params.put("limit", 10);
        params.put("dopost", "list");
        params.put("VedioType", "0");
        if (SPUtils.contains(MyApplication.context,"userid")) {
            params.put("userid", SPUtils.get(MyApplication.context,"userid","").toString());
        }
        OkGo.<EvroViaVideoModel>get("https://app.example/api/v1/nl_list.ashx")
                .params(params)
                .execute(new JsonCallback<EvroViaVideoModel>() {
                    @Override
                    public void onSuccess(Response<EvroViaVideoModel> response) {
                        srFreshLayout.finishRefresh(true);
                        mVaryViewHelper.showDataView();
                        isFirst=false;
                        if (response.body()!=null && response.body().getCode().equals("0") && response.body().getData()!=null){
                            list.clear();
                            list.addAll(response.body().getData());
                            adapter.notifyDataSetChanged();
                            Log.d(TAG, "dddddddddlist_data.size()"+list.size());
                        }

                    }

                    @Override
                    public void onError(Response<EvroViaVideoModel> response) {
                        super.onError(response);
                        srFreshLayout.finishRefresh(false);
                        if (list.size()==0){
                            mVaryViewHelper.showErrorView();
                        }

                    }


                });


    }

    /**
     * Acts only when event.id is "2". isAdd marks the item at event.position as favourite ("1")
     * and adds one to favs; otherwise it marks it "0" and subtracts one, so favs "5" becomes "6"
     * or "4". The position must index list and favs must parse as an integer; the adapter isn't
     * notified here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EventbusUpdate event) {
        if (event.id.equals("2")){
            if (event.isAdd){
                list.get(event.position).setIsfav("1");
                list.get(event.position).setFavs(String.valueOf(Integer.parseInt(list.get(event.position).getFavs())+1));
            }else {
                list.get(event.position).setIsfav("0");
                list.get(event.position).setFavs(String.valueOf(Integer.parseInt(list.get(event.position).getFavs())-1));
            }

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){

            EventBus.getDefault().unregister(this);
        }else {
            EventBus.getDefault().unregister(this);
        }
    }
}
