/*
 * Shows a numbered list of video entries fetched for the id held by FamousIntentModel, and lets
 * the user pick one to play. getview inflates the layout, initView wires up the adapter and click
 * listener, and getData requests the rows and appends them to list_data. convert and the click
 * listener share the position-to-flag map. A tap posts a PlayVideoEvent with that row's video URL
 * on the default EventBus and marks only that row as selected, which convert shows through its
 * text color.
 */
package evrovia.app.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.base.BaseFragment;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.FamousPlayModel;
import evrovia.app.utils.BaseRecyclerAdapter;
import evrovia.app.utils.BaseRecyclerHolder;
import evrovia.app.utils.FamousIntentModel;
import evrovia.app.utils.PlayVideoEvent;

public class MuLuFragment extends BaseFragment {
    private static final String TAG = "MuLuFragment";
    private View view;
    private RecyclerView rv_muLu;
    private List<FamousPlayModel.DataBean> list_data = new ArrayList<>();
    private BaseRecyclerAdapter<FamousPlayModel.DataBean> baseAdapter;
    private int page = 0;
    /**
     * Maps each row position to a selected flag; convert reads an entry for every position it
     * binds, so every index of list_data needs one before the adapter refreshes.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    @Override
    protected View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_mu_lu, null);
        initView();
        getData();
        return view;
    }

    private void initView() {
        rv_muLu = view.findViewById(R.id.rv_muLu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_muLu.setLayoutManager(layoutManager);
        baseAdapter = new BaseRecyclerAdapter<FamousPlayModel.DataBean>(getActivity(), list_data, R.layout.item_mulu) {
            @Override
            public void convert(BaseRecyclerHolder holder, FamousPlayModel.DataBean item, int position, boolean isScrolling) {
                // Row numbers are 1-based: position 0 shows "1、" and position 4 shows "5、".
                page = position + 1;
                TextView tv_num = (TextView) holder.getView(R.id.tv_num);
                TextView tv_title_muLu = (TextView) holder.getView(R.id.tv_title_muLu);
                // Both branches set the color because a recycled holder keeps the color of the row
                // it showed before.
                if (map.get(position) == true) {
                    tv_num.setTextColor(getResources().getColor(R.color.textclore_9c));
                    tv_title_muLu.setTextColor(getResources().getColor(R.color.textclore_9c));
                } else {
                    tv_num.setTextColor(getResources().getColor(R.color.textclore_2c));
                    tv_title_muLu.setTextColor(getResources().getColor(R.color.textclore_2c));
                }
                tv_num.setText(page + "、");
                tv_title_muLu.setText(item.getVideotitle());

                holder.setText(R.id.tv_jinBi, item.getGpoint() + "金币");
            }
        };

        rv_muLu.setAdapter(baseAdapter);
        baseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                EventBus.getDefault().post(new PlayVideoEvent(list_data.get(position).getVideourl()));
                // Clears every flag and then sets the tapped one, so exactly one row is selected;
                // notifyDataSetChanged then rebinds the visible rows, so the old selection loses
                // its color.
                for (int i = 0; i < list_data.size(); i++) {
                    map.put(i, false);
                }
                map.put(position, true);
                page = 0;
                baseAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getData() {
        HttpParams params = new HttpParams();
        params.put("dopost", "itemlist");
        // The id must already be stored in the FamousIntentModel singleton when the view is built,
        // since the request reads it here.
        params.put("aid", FamousIntentModel.getInstance().getVid());
        Log.d(TAG, "getData: " + FamousIntentModel.getInstance().getVid());
        OkGo.<FamousPlayModel>get("https://app.example/api/v1/ketang/list.ashx").params(params).execute(new JsonCallback<FamousPlayModel>() {
            @Override
            public void onSuccess(Response<FamousPlayModel> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("0")) {
                        if (response.body().getData() != null) {
                            // Rows are appended rather than replaced, and only when the body
                            // exists, its code is "0" and its data is non-null.
                            list_data.addAll(response.body().getData());
                            // Every row starts unselected, and this must come before
                            // notifyDataSetChanged because convert reads map for each position it
                            // binds.
                            for (int i = 0; i < list_data.size(); i++) {

                                map.put(i, false);
                            }
                            baseAdapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        });
    }
}
