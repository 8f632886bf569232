/*
 * Shows a carousel banner above three three-column grids, each filled from the same list endpoint
 * with a different classid (232, 27 or 246). getview inflates the layout and runs initView before
 * any request, because the callbacks write into the lists, adapters and refresh layout that
 * initView sets up. getBanner and getData each fire an asynchronous GET whose callback clears and
 * refills a shared list and then redraws its view. Pull-to-refresh repeats the same four requests,
 * and item, header and banner taps open video, category or web screens.
 */
package evrovia.app.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import evrovia.app.R;
import evrovia.app.activity.FamousPlayVideoActivity;
import evrovia.app.activity.JiNengActivity;
import evrovia.app.activity.WebActivity2;
import evrovia.app.activity.XueKeEducationActivity;
import evrovia.app.adapter.FamousAdapter;
import evrovia.app.adapter.FamousGridAdapter;
import evrovia.app.base.BaseFragment;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.BannerModel;
import evrovia.app.model.FamousModel;
import evrovia.app.utils.GlideImageLoader;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.OnClickInterface;

/**
 * name: 明星就坐
 */
public class FamousFragment extends BaseFragment {
    private static final String TAG = "FamousFragment";
    /**
     * These three lists back the three grids. Each is handed to its FamousAdapter in initView and
     * refilled in place by getData for classid 232, 27 and 246, in that order.
     */
    private List<FamousModel.DataBean> list_xueKe = new ArrayList<>();
    private List<FamousModel.DataBean> list_sheHui = new ArrayList<>();
    private List<FamousModel.DataBean> list_jiNeng = new ArrayList<>();
    /**
     * Holds the banner image paths, kept parallel to list_bannerData so that index i in both lists
     * is the same slide; the click handler in banner() relies on this.
     */
    private List<String> list_banner = new ArrayList<>();
    private List<BannerModel.DataBean> list_bannerData = new ArrayList<>();
    private Banner banner;
    private RecyclerView ry_xueKe, ry_sheHui, ry_jiNeng;
    private FamousGridAdapter gridAdapter;
    private RecyclerView.ItemDecoration itemDecoration;
    private FamousAdapter adapter_xueKe,adapter_sheHui,adapter_jiNeng;
    private SmartRefreshLayout smRefresh;
    /**
     * Root of the inflated layout; initView looks up every child view through it, so it must be
     * assigned first.
     */
    private View view;

    @Override
    protected View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_famous, null);
        initView();
        // Type 1 marks the first load, so the banner callbacks leave the refresh layout alone.
        getBanner(1);

        getData("232");
        getData("27");
        getData("246");
        return view;
    }
    /*
     *   "typeid": "1"
     * */
    private void getBanner(int type) {
        // The type argument only decides whether the callbacks end a pull-to-refresh (type 2); the
        // request itself always sends typeid 1.
        HttpParams params = new HttpParams();
        params.put("typeid", "1");
        OkGo.<BannerModel>get("https://app.example/api/v1/Carousel/HomeCarousel.ashx")
                .params(params)
                .execute(new JsonCallback<BannerModel>() {
                    @Override
                    public void onSuccess(Response<BannerModel> response) {
                        if (type == 2) {
                            // The refresh animation ends as soon as the banner answers, whatever
                            // the body holds and whether or not the three list requests have
                            // finished.
                            smRefresh.finishRefresh(true);
                        }
                        // A null body, a code other than "0" or null data leaves the current
                        // slides as they are.
                        if (response.body() != null && response.body().getCode().equals("0") && response.body().getData() != null) {
                            // Both lists are cleared before refilling, so a refresh replaces the
                            // slides instead of appending; three slides loaded twice stay three.
                            list_bannerData.clear();
                            list_banner.clear();
                            list_bannerData.addAll(response.body().getData());
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                list_banner.add(response.body().getData().get(i).getImgpath());
                            }

                            // banner() sets up and restarts the carousel on every successful load,
                            // so a refresh shows the new images.
                            banner();
                        }
                    }

                    @Override
                    public void onError(Response<BannerModel> response) {
                        super.onError(response);
                        // On a failed refresh the layout is finished with false, marking it
                        // failed; on the first load nothing more happens.
                        if (type == 2) {
                            smRefresh.finishRefresh(false);
                        }
                    }
                });
    }

    /*
     *   "dopost": "listn",
     *       "classid": id
     * */
    private void getData(final String id) {
        // Requests one grid's items by classid. The final id is captured so the callback can tell
        // which grid the answer belongs to, since the three requests may finish in any order.
        HttpParams params = new HttpParams();
        params.put("dopost", "listn");
        params.put("classid", id);
        OkGo.<FamousModel>get("https://app.example/api/v1/ketang/list.ashx")
                .params(params)
                .execute(new JsonCallback<FamousModel>() {
                    @Override
                    public void onSuccess(Response<FamousModel> response) {
                        // Only code "0" with non-null data updates a grid; an id other than 232,
                        // 27 or 246 matches no branch and changes nothing.
                        if (response.body().getCode().equals("0") && response.body().getData() != null) {
                            if (id.equals("232")) {
                                // The same list object handed to adapter_xueKe in initView is
                                // cleared and refilled, then the adapter is told to redraw; the
                                // other two branches do the same for their grids.
                                list_xueKe.clear();
                                list_xueKe.addAll(response.body().getData());
                                adapter_xueKe.notifyDataSetChanged();
                            }
                            if (id.equals("27")) {
                                list_sheHui.clear();
                                list_sheHui.addAll(response.body().getData());
                                adapter_sheHui.notifyDataSetChanged();
                            }
                            if (id.equals("246")) {
                                list_jiNeng.clear();
                                list_jiNeng.addAll(response.body().getData());
                                adapter_jiNeng.notifyDataSetChanged();

                            }
                        }
                    }
                });
    }


    private void initView() {
        smRefresh = (SmartRefreshLayout) view.findViewById(R.id.smRefresh);
        // Only pull-down refresh is enabled; there is no load-more.
        smRefresh.setEnableLoadMore(false);
        smRefresh.setEnableRefresh(true);
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Type 2 lets the banner callbacks end the refresh; the grid requests reload their
                // lists but never touch the refresh layout.
                getBanner(2);

                getData("232");
                getData("27");
                getData("246");
            }
        });
        ImageView iv_jiNeng = (ImageView) view.findViewById(R.id.iv_jiNeng);
        ImageView iv_sheHui = (ImageView) view.findViewById(R.id.iv_sheHui);
        ImageView iv_xueKe = (ImageView) view.findViewById(R.id.iv_xueKe);
        iv_jiNeng.setImageDrawable(getResources().getDrawable(R.drawable.jineng));
        iv_sheHui.setImageDrawable(getResources().getDrawable(R.drawable.shehui));
        iv_xueKe.setImageDrawable(getResources().getDrawable(R.drawable.xueke));
        banner = (Banner) view.findViewById(R.id.banner);
        ry_xueKe = (RecyclerView) view.findViewById(R.id.ry_xueKe);
        ry_sheHui = (RecyclerView) view.findViewById(R.id.ry_sheHui);
        ry_jiNeng = (RecyclerView) view.findViewById(R.id.ry_jiNeng);


        // Each RecyclerView gets its own three-column GridLayoutManager, because one layout
        // manager can be attached to only one RecyclerView.
        GridLayoutManager gridLayoutManager_xueKe = new GridLayoutManager(getActivity(), 3);
        GridLayoutManager gridLayoutManager_sheHui = new GridLayoutManager(getActivity(), 3);
        GridLayoutManager gridLayoutManager_jiNeng = new GridLayoutManager(getActivity(), 3);
        ry_xueKe.setLayoutManager(gridLayoutManager_xueKe);
        ry_sheHui.setLayoutManager(gridLayoutManager_sheHui);
        ry_jiNeng.setLayoutManager(gridLayoutManager_jiNeng);

        adapter_xueKe = new FamousAdapter(getActivity(), list_xueKe, ry_xueKe);
        adapter_sheHui = new FamousAdapter(getActivity(), list_sheHui, ry_sheHui);
        adapter_jiNeng = new FamousAdapter(getActivity(), list_jiNeng, ry_jiNeng);
        ry_xueKe.setAdapter(adapter_xueKe);
        ry_sheHui.setAdapter(adapter_sheHui);
        ry_jiNeng.setAdapter(adapter_jiNeng);
        ry_xueKe.addItemDecoration(ImageUtils.setItemDecoration(15));
        ry_sheHui.addItemDecoration(ImageUtils.setItemDecoration(15));
        ry_jiNeng.addItemDecoration(ImageUtils.setItemDecoration(15));
        // The lists are still empty here; content shows up when the getData callbacks notify
        // again.
        adapter_xueKe.notifyDataSetChanged();
        adapter_sheHui.notifyDataSetChanged();
        adapter_jiNeng.notifyDataSetChanged();
        // Both the ll_ and the rl_ view of each section go to onClick, which sends each pair to
        // the same screen.
        view.findViewById(R.id.ll_jiNeng).setOnClickListener(this);
        view.findViewById(R.id.ll_sheHui).setOnClickListener(this);
        view.findViewById(R.id.ll_xueKe).setOnClickListener(this);
        view.findViewById(R.id.rl_jiNeng).setOnClickListener(this);
        view.findViewById(R.id.rl_sheHui).setOnClickListener(this);
        view.findViewById(R.id.rl_xueKe).setOnClickListener(this);
        // The adapter's position indexes list_xueKe. The item's class name, image and aid (turned
        // into a String) are passed as the title, imagview and aid extras; the two handlers below
        // do the same with their own lists.
        adapter_xueKe.setOnClickInterface(new OnClickInterface() {
            @Override
            public void onclick(View view, int position) {
                Log.d(TAG, "onclick: "+position);
                startActivity(new Intent(getActivity(), FamousPlayVideoActivity.class)
                        .putExtra("title",list_xueKe.get(position).getClasscname())
                        .putExtra("imagview",list_xueKe.get(position).getImgview())
                        .putExtra("aid",String.valueOf(list_xueKe.get(position).getAid())));
            }
        });
        adapter_sheHui.setOnClickInterface(new OnClickInterface() {
            @Override
            public void onclick(View view, int position) {
                Log.d(TAG, "onclick: "+position);
                startActivity(new Intent(getActivity(), FamousPlayVideoActivity.class)
                        .putExtra("title",list_sheHui.get(position).getClasscname())
                        .putExtra("imagview",list_sheHui.get(position).getImgview())
                        .putExtra("aid",String.valueOf(list_sheHui.get(position).getAid())));
            }
        });
        adapter_jiNeng.setOnClickInterface(new OnClickInterface() {
            @Override
            public void onclick(View view, int position) {
                Log.d(TAG, "onclick: "+position);

                startActivity(new Intent(getActivity(), FamousPlayVideoActivity.class)
                        .putExtra("title",list_jiNeng.get(position).getClasscname())
                .putExtra("imagview",list_jiNeng.get(position).getImgview())
                .putExtra("aid",String.valueOf(list_jiNeng.get(position).getAid())));
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first; ids not listed below fall through with nothing more
        // done here.
        super.onClick(v);
        switch (v.getId()) {
            // ll_jiNeng and rl_jiNeng open JiNengActivity with type "1", while ll_sheHui and
            // rl_sheHui open the same activity with type "2"; ll_xueKe and rl_xueKe open
            // XueKeEducationActivity through readyGo.
            case R.id.ll_jiNeng:
                startActivity(new Intent(getActivity(), JiNengActivity.class).putExtra("type", "1"));
                break;
            case R.id.ll_sheHui:
                startActivity(new Intent(getActivity(), JiNengActivity.class).putExtra("type", "2"));
                break;
            case R.id.ll_xueKe:
                readyGo(getActivity(), XueKeEducationActivity.class);
                break;
            case R.id.rl_jiNeng:
                startActivity(new Intent(getActivity(), JiNengActivity.class).putExtra("type", "1"));
                break;
            case R.id.rl_sheHui:
                startActivity(new Intent(getActivity(), JiNengActivity.class).putExtra("type", "2"));
                break;
            case R.id.rl_xueKe:
                readyGo(getActivity(), XueKeEducationActivity.class);
                break;
        }
    }

    /**
     * Configures the carousel from list_banner: images load through GlideImageLoader, slides
     * advance automatically every 2000 ms, and a tap opens WebActivity2 with that slide's gourl.
     */
    private void banner() {
        //设置banner样式
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list_banner);
        banner.setIndicatorGravity(7);
        banner.isAutoPlay(true);
        banner.setDelayTime(2000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Log.d(TAG, "OnBannerClick: "+position);
                // The position indexes list_bannerData, which lines up with list_banner because
                // getBanner fills both from the same response in the same order.
                startActivity(new Intent(getActivity(), WebActivity2.class).putExtra("url", list_bannerData.get(position).getGourl()));


            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
}
