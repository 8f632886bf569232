/*
 * Lists one user's videos in a three-column grid, twenty per page, for the userid held by
 * IntentUseridModel. Loading goes only by pull-up; pull-down refresh is turned off. getData
 * appends each page and inserts just the new range into MyAdapter. It turns paging off once a page
 * comes back short, and shows an empty or error view when no videos are loaded. Tapping an item
 * opens CenterPlayVideoActivity with the tapped position, the current page, that item's userid and
 * the whole list. EventBus favourite events change items in place between registration in getview
 * and unregistration in onDestroy.
 */
package evrovia.app.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import evrovia.app.R;
import evrovia.app.activity.CenterPlayVideoActivity;
import evrovia.app.adapter.MyAdapter;
import evrovia.app.base.BaseFragment;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.IntentUseridModel;
import evrovia.app.model.EvroViaVideoModel;
import evrovia.app.utils.Eventbus_CenterUpdate;
import evrovia.app.utils.OnClickInterface;

public class Video_CenterFragment extends BaseFragment {
    private static final String TAG = "Video_CenterFragment";
    private View view;
    private SmartRefreshLayout sRefreshLayout;
    private MyAdapter myAdapter;
    private int page = 1;
    private List<EvroViaVideoModel.DataBean> list_data = new ArrayList<>();
    /**
     * Cleared as soon as the first request is sent, not when it succeeds, so the loading cover is
     * put up only once even if that request fails.
     */
    boolean isFirst = true;

    @Override
    protected View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_video__center, null);
        // Registered without a check; onDestroy unregisters, and favourite events arrive only in
        // between.
        EventBus.getDefault().register(this);
        iniView();
        // The first page is requested while the view is built, with 0 as the insert start.
        getData(0);
        return view;
    }

    private void iniView(){
        RecyclerView recyclerView = view.findViewById(R.id.rv_video_fragment);
        sRefreshLayout = view.findViewById(R.id.sRefreshLayout);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        myAdapter = new MyAdapter(getActivity(), list_data, recyclerView);
        recyclerView.setAdapter(myAdapter);
        // With refresh disabled the list is never reloaded from page 1; it only grows through
        // pull-up.
        sRefreshLayout.setEnableRefresh(false);
        sRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request (onError steps it back), and the current
                // size becomes the insert start: with 20 items loaded, page 2 inserts at 20..39.
                page ++;
                getData(list_data.size());
                // The footer is closed right after the request is sent, without waiting for the
                // reply; onSuccess closes it again.
                sRefreshLayout.finishLoadMore();
            }
        });
        myAdapter.setOnClickInterface(new OnClickInterface() {
            @Override
            public void onclick(View view, int i) {
                Intent intent = new Intent(getActivity(), CenterPlayVideoActivity.class);
                // The tapped index, the current page and the tapped item's userid go with the
                // whole loaded list, so the player can open at item i.
                intent.putExtra("position",String.valueOf(i));
                intent.putExtra("page",String.valueOf(page));
                intent.putExtra("userid",list_data.get(i).getUserid());
                intent.putExtra("list", (Serializable) list_data);
                intent.putExtra("from","1");
                startActivity(intent);
            }
        });
    }

    /**
     * weizhi must be list_data.size() before the append, because it is the start of the range
     * reported to the adapter as inserted.
     */
    private void getData(final int weizhi){
        if (isFirst){
            hold(view,R.id.ll_container_video);
            mVaryViewHelper.showLoadingView();
            isFirst = false;
        }

        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("limit", 20);
        params.put("dopost", "list");
        params.put("VedioType", "1");
        // userid is always sent here, taken from the IntentUseridModel singleton, so the list is
        // filtered by whatever userid that singleton holds when the request is built.
        params.put("userid", IntentUseridModel.getInstance().getUserid());
        Log.d(TAG, "userid: " + IntentUseridModel.getInstance().getUserid());

        OkGo.<EvroViaVideoModel>get("https://api.shortvideo.example/api/v1/shortv/v_list.ashx")
                .params(params)
                .execute(new JsonCallback<EvroViaVideoModel>() {
                    @Override
                    public void onSuccess(Response<EvroViaVideoModel> response) {
                        mVaryViewHelper.showDataView();
                        if(response.body() != null && response.body().getCode().equals("0")  && response.body().getData()!= null){
                            list_data.addAll(response.body().getData());
                            // Only the appended range is announced, so rows already on screen are
                            // not rebound.
                            myAdapter.notifyItemRangeInserted(weizhi, response.body().getData().size());
                            sRefreshLayout.finishLoadMore();
                            // A page shorter than the 20-item limit is taken as the last one, and
                            // pull-up is disabled for good; a reply of 7 items ends paging.
                            if(response.body().getData().size() < 20){
                                sRefreshLayout.setEnableLoadMore(false);
                            }

                            Log.d(TAG, "onSuccess: view" + view);

                            // Reached only when a successful reply is empty and nothing was loaded
                            // before. hold covers the container again before the empty message is
                            // shown.
                            if(list_data.size() == 0){
                                hold(view, R.id.ll_container_video);
                                mVaryViewHelper.showEmptyView("暂无视频");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<EvroViaVideoModel> response) {
                        super.onError(response);
                        // A failed load-more keeps the loaded videos and asks for the same page
                        // next time.
                        if (list_data.size() == 0) {
                            mVaryViewHelper.showErrorView();
                        } else {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible it calls isVisible() first, then lets the base class
        // record the hint.
        if (isVisibleToUser){
            isVisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(Eventbus_CenterUpdate messageEvent){
        // Only events with id "1" change an item, and position must index list_data. favs is a
        // count kept as a string: "3" becomes "4" on add and "2" on removal.
        if(messageEvent.id.equals("1")){
            if(messageEvent.isAdd){
                list_data.get(messageEvent.position).setIsfav("1");
                list_data.get(messageEvent.position).setFavs(String.valueOf(Integer.parseInt(list_data.get(messageEvent.position).getFavs()) + 1));
                Log.d(TAG, "messageEventBus: " + list_data.get(messageEvent.position).getFavs());
            }else {
                list_data.get(messageEvent.position).setIsfav("0");
                list_data.get(messageEvent.position).setFavs(String.valueOf(Integer.parseInt(list_data.get(messageEvent.position).getFavs()) - 1));
                Log.d(TAG, "messageEventBus: " + list_data.get(messageEvent.position).getFavs());
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
