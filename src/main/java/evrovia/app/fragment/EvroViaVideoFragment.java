/*
 * Shows a two-column staggered grid of videos loaded page by page from the short-video list
 * service, and opens a player with the whole loaded list when an item is tapped. getData appends a
 * page, for the first load and for pull-up loading. getData2 replaces the list, for pull-down
 * refresh and for the retry button. Both send the same query, built from the shared page counter
 * and an optional stored userid. Favourite changes posted on EventBus update entries of list_data
 * in place, between registration in getview and unregistration in onDestroy.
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

public class EvroViaVideoFragment extends BaseFragment {

    private static final String TAG = "EvroViaVideoFragment";

    private View view;

    private RecyclerView recyclerView;

    private SmartRefreshLayout sRefreshLayout;

    private RecyclerViewAdapter adapter;

    /**
     * Items in display order. The same list object is given to the adapter and put into the player
     * intent, and positions from item clicks and from favourite events index into it.
     */
    private List<EvroViaVideoModel.DataBean> list_data = new ArrayList<>();

    /**
     * 1-based page number sent with every request. Pull-down resets it to 1, pull-up raises it
     * before asking, and a failed pull-up lowers it again.
     */
    private int page = 1;

    private List<EvroViaVideoModel.DataBean> list_next = new ArrayList<>();

    /**
     * True until either request first succeeds; while it is true, getData covers ll_container with
     * the loading view before sending.
     */
    boolean isFirst = true;

    @Override
    protected View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_zhuo_xun_video, null);
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if(!EventBus.getDefault().isRegistered(EvroViaVideoFragment.this)){
            EventBus.getDefault().register(EvroViaVideoFragment.this);
        }
        iniView(view);
        return view;
    }


    private void iniView(final View view){
        recyclerView = view.findViewById(R.id.recycle_evroViaVideo);
        sRefreshLayout = view.findViewById(R.id.sRefreshLayout);

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items by itself to close gaps
        // between the two columns; the scroll listener below reassigns columns instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter(getActivity(), list_data, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, String videoUrl) {
                Log.d(TAG, "onItemClick: " +position  +"/"+  videoUrl);
                Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                // Position and page go as strings together with the full loaded list, so the
                // player can start at the tapped item.
                intent.putExtra("position",String.valueOf(position));
                // page is the last page requested, not the page that the item came from.
                intent.putExtra("page",String.valueOf(page));
                intent.putExtra("list", (Serializable) list_data);
                intent.putExtra("from","1");
                startActivity(intent);
            }
        });


        // First load of page 1 into the empty list, with 0 as the start offset.
        getData(0);

        //下拉刷新
        sRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the refresh fetch the first page, which getData2 then puts
                // in place of everything loaded so far.
                page = 1;
                getData2();

            }
        });
        //上拉加载
        sRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised first so the request asks for the next page; getData then appends the
                // reply after the current items.
                page++;
                getData(list_data.size());
            }
        });

        //滚动状态变化时重新分配瀑布流的列
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });

        // The retry button shows the loading view again and reloads through getData2, which
        // replaces the list rather than appending to it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVaryViewHelper.showLoadingView();
                getData2();
            }
        });

    }

    /**
     * Requests page number page with 10 items per page and appends the valid reply to list_data.
     * Callers pass the current list size as start.
     */
    protected void getData(final int start){
        // Only the very first load covers the container with a loading view; later loads show only
        // the refresh footer.
        if (isFirst){
            hold(view,R.id.ll_container);
            mVaryViewHelper.showLoadingView();
        }
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("limit", 10);
        params.put("dopost", "list");
        params.put("VedioType", "0");
        // userid is added only when one is stored, so requests made without a stored userid leave
        // it out.
        if (SPUtils.contains(MyApplication.context,"userid")){
            params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        }

        OkGo.<EvroViaVideoModel>get("https://api.shortvideo.example/api/v1/shortv/v_list.ashx")
                .params(params)
                .execute(new JsonCallback<EvroViaVideoModel>() {
                    @Override
                    public void onSuccess(Response<EvroViaVideoModel> response) {
                        // The footer is closed as successful before the body is checked, so a
                        // rejected reply still ends the load animation normally.
                        sRefreshLayout.finishLoadMore(true);
                        isFirst = false;
                        mVaryViewHelper.showDataView();
                        // Only code "0" with non-null data is appended. Any other reply leaves the
                        // list as it was, though the data view is still shown.
                        if(response.body() != null && response.body().getCode().equals("0")  && response.body().getData()!= null){
                            list_data.addAll(response.body().getData());
                            adapter.notifyDataSetChanged();
                            Log.d(TAG, "dddddddddlist_data.size()" + list_data.size());
                        }
                    }

                    @Override
                    public void onError(Response<EvroViaVideoModel> response) {
                        super.onError(response);
                        sRefreshLayout.finishLoadMore(false);
                        // The failed page is asked for again on the next pull up.
                        if (page > 1) {
                            page--;
                        }
                        // The error page replaces the grid only when nothing is loaded; otherwise
                        // the videos already shown stay visible.
                        if (list_data.size() == 0){
                            mVaryViewHelper.showErrorView();
                        }
                    }
                });
    }

    /**
     * Sends the same query as getData without the first-load cover, and closes the header refresh
     * instead of the footer. On success it clears list_data before adding, so the grid then holds
     * exactly the returned page.
     */
    protected void getData2(){
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("limit", 10);
        params.put("dopost", "list");
        params.put("VedioType", "0");
        if (SPUtils.contains(MyApplication.context,"userid")){
            params.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        }

        OkGo.<EvroViaVideoModel>get("https://api.shortvideo.example/api/v1/shortv/v_list.ashx")
                .params(params)
                .execute(new JsonCallback<EvroViaVideoModel>() {
                    @Override
                    public void onSuccess(Response<EvroViaVideoModel> response) {
                        sRefreshLayout.finishRefresh(true);
                        mVaryViewHelper.showDataView();
                        isFirst = false;
                        if(response.body() != null && response.body().getCode().equals("0")  && response.body().getData()!= null){
                            // Clearing happens inside the success check, so a failed or rejected
                            // refresh keeps the old videos.
                            list_data.clear();
                            list_data.addAll(response.body().getData());
                            adapter.notifyDataSetChanged();
                            Log.d(TAG, "dddddddddlist_data.size()" + list_data.size());
                        }
                    }

                    @Override
                    public void onError(Response<EvroViaVideoModel> response) {
                        super.onError(response);
                        sRefreshLayout.finishRefresh(false);
                        if (list_data.size() == 0){
                            mVaryViewHelper.showErrorView();
                        }
                    }
                });
    }

    /**
     * 接收收藏状态变更事件
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(EventbusUpdate messageEvent){
        // Applies a favourite toggle only when id equals "1", and position must be a valid index
        // into list_data. isfav becomes "1" or "0", and the favs count, kept as a string, is
        // parsed and moved by one: "12" becomes "13" on add and "11" on removal.
        if(messageEvent.id.equals("1")){
            if(messageEvent.isAdd){
                list_data.get(messageEvent.position).setIsfav("1");
                list_data.get(messageEvent.position).setFavs(String.valueOf(Integer.parseInt(list_data.get(messageEvent.position).getFavs()) + 1));
            }else {
                list_data.get(messageEvent.position).setIsfav("0");
                list_data.get(messageEvent.position).setFavs(String.valueOf(Integer.parseInt(list_data.get(messageEvent.position).getFavs()) - 1));
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getview, so favourite events stop reaching the fragment
        // once it is destroyed.
        if(EventBus.getDefault().isRegistered(EvroViaVideoFragment.this)){
            EventBus.getDefault().unregister(EvroViaVideoFragment.this);
        }else {
            EventBus.getDefault().unregister(EvroViaVideoFragment.this);
        }

    }
}
