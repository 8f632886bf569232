/*
 * Lists the videos of type "1" for the user id held in IntentUseridModel, twenty per request in a
 * three-column grid. Pull-to-refresh is off. Load-more fetches the next page and appends it, and
 * switches itself off once a page comes back short. Tapping a cell opens CenterPlayVideoActivity
 * with the list, and Eventbus_CenterUpdate events keep favourite flags and counts in step.
 */
package evrovia.app.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class Speak_CenterFragment extends BaseFragment {

    private View view;
    private MyAdapter myAdapter;
    private int page=1;
    private List<EvroViaVideoModel.DataBean> list_data=new ArrayList<>();
    private SmartRefreshLayout sRefreshLayout;
    boolean  isFirst=true;
    @Override
    protected View getview() {

        view = View.inflate(getActivity(), R.layout.fragment_speak__center,null);
        EventBus.getDefault().register(this);
        initView();
        // The first page is requested while the view is built, so the user id must already be in
        // IntentUseridModel by then.
        getData(0);
        return view;
    }

    private void initView() {
        RecyclerView rv_sppak = (RecyclerView) view.findViewById(R.id.rv_speak_center);
         sRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.sRefreshLayout_center);
        rv_sppak.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        myAdapter = new MyAdapter(getActivity(), list_data, rv_sppak);
        rv_sppak.setAdapter(myAdapter);
        sRefreshLayout.setEnableRefresh(false);
        sRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getData(list_data.size());
                sRefreshLayout.finishLoadMore();
            }
        });
        myAdapter.setOnClickInterface(new OnClickInterface() {
            @Override
            public void onclick(View view, int postion) {
                Intent intent = new Intent(getActivity(), CenterPlayVideoActivity.class);
                intent.putExtra("position",String.valueOf(postion));
                // page here is the last page requested, not the page of the tapped item: after
                // three loads it is "3" for every position.
                intent.putExtra("page",String.valueOf(page));
                intent.putExtra("userid",list_data.get(postion).getUserid());
                intent.putExtra("list", (Serializable) list_data);
                intent.putExtra("from","2");
                startActivity(intent);
            }
        });


    }

    private void getData(int size) {


        // isFirst is cleared as soon as the first request starts, so the loading view appears once
        // even if that request fails.
        if (isFirst){
            //加载动画
            hold(view,R.id.ll_empty);
            mVaryViewHelper.showLoadingView();
            isFirst=false;
        }
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("limit",20);
        params.put("dopost", "list");
        params.put("VedioType", "1");
        params.put("userid", IntentUseridModel.getInstance().getUserid());
        OkGo.<EvroViaVideoModel>get("https://app.example/api/v1/nl_list.ashx")
                .params(params)

                .execute(new JsonCallback<EvroViaVideoModel>() {
                    @Override
                    public void onSuccess(Response<EvroViaVideoModel> response) {
                        mVaryViewHelper.showDataView();
                        if (response.body() != null && response.body().getCode().equals("0") && response.body().getData()!=null) {
                            list_data.addAll(response.body().getData());
                            // size is list_data.size() from when the request was made, so the new
                            // rows go after the old ones: with 20 loaded and 20 more returned,
                            // positions 20 to 39 are inserted.
                            myAdapter.notifyItemRangeInserted(size, response.body().getData().size());
                            sRefreshLayout.finishLoadMore();
                            // A page shorter than the limit of 20 is taken as the last one; for
                            // example, 7 items turns load-more off for good.
                            if (response.body().getData().size()<20){
                                sRefreshLayout.setEnableLoadMore(false);
                            }
                            // The list can only be empty here when the first page came back with
                            // no items, which swaps in the empty view.
                            if (list_data.size()==0)
                            {
                                hold(view,R.id.ll_empty);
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

    /**
     * Applies the same favourite update as SpeakPowerFragment.messageEventBus, for
     * Eventbus_CenterUpdate posts with id "2"; event.position must index list_data and favs must
     * parse as an integer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(Eventbus_CenterUpdate event) {
        if (event.id.equals("2")){
            if (event.isAdd){
                list_data.get(event.position).setIsfav("1");
                list_data.get(event.position).setFavs(String.valueOf(Integer.parseInt(list_data.get(event.position).getFavs())+1));
            }else {
                list_data.get(event.position).setIsfav("0");
                list_data.get(event.position).setFavs(String.valueOf(Integer.parseInt(list_data.get(event.position).getFavs())-1));
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
