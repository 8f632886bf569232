/*
 * Shows a horizontal list of sixteen picture entries in a dialog and reports the chosen one over
 * the default EventBus. onCreate inflates the layout and calls initView. initView first fills the
 * two parallel lists in initData, then binds them to a MeiYanAdapter. Tapping an item marks only
 * that position as selected in the adapter's map, then posts a MeiYanEventModel carrying that
 * entry's file name and the id given to the constructor. The close control posts the string
 * "dismiss" before closing, so subscribers learn of it even when nothing was picked.
 */
package evrovia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.adapter.MeiYanAdapter;
import evrovia.app.model.MeiYanEventModel;
import evrovia.app.model.MeiYanModel;
import evrovia.app.utils.BaseRecyclerAdapter;
import evrovia.app.utils.LogUtils;
import evrovia.app.utils.OnClickInterface;

public class MeiYanDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String text;
    /**
     * Drawable ids shown as the item images, index-aligned with list_name, so position i in both
     * lists refers to the same entry.
     */
    private List<Integer> list;
    private RecyclerView rv_meiYan;
    /**
     * Entries pairing a display name with the drawable id that is sent out when that position is
     * tapped.
     */
    private List<MeiYanModel> list_name;
    private MeiYanModel meiYanModel;
    private MeiYanAdapter meiYanAdapter;
    private static final String TAG = "MeiYanDialog";
    private BaseRecyclerAdapter<Integer> baseAdapter;
    /**
     * Tag copied into each posted MeiYanEventModel; only "1" and "2" lead to a post, and any other
     * value just updates the selection.
     */
    private String id;

    public MeiYanDialog(Context context, int themeResId, String id) {
        super(context, themeResId);
        this.context = context;
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dilog_meiyan);
        initView();
    }


    /**
     * initData must run before anything else here, because the log line and the MeiYanAdapter
     * constructor read list and list_name, which stay null until it runs.
     */
    private void initView() {
        //添加数据
        initData();
        findViewById(R.id.rl_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted before dismiss so EventBus subscribers to String events can react to the
                // dialog being closed through this control.
                EventBus.getDefault().post("dismiss");
                dismiss();
            }
        });
        //美颜列表
        rv_meiYan = (RecyclerView) findViewById(R.id.rv_meiYan);
        findViewById(R.id.tv_lvJing).setOnClickListener(this);
        findViewById(R.id.tv_meiYan).setOnClickListener(this);
        LogUtils.d(TAG, "initView: list.size()" + list.size());
        //美颜列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_meiYan.setLayoutManager(linearLayoutManager);
        // The adapter receives the RecyclerView as well as both lists, and exposes the map that
        // the click handler below uses to track the selected position.
        meiYanAdapter = new MeiYanAdapter(context, list, rv_meiYan, list_name);
        rv_meiYan.setAdapter(meiYanAdapter);
        meiYanAdapter.notifyDataSetChanged();
        meiYanAdapter.setOnClickInterface(new OnClickInterface() {
            @Override
            public void onclick(View view, int i) {
                // Single selection: every key from 0 to list.size()-1 is set to false, then only i
                // is set to true, so tapping position 3 of the 16 entries leaves 3 as the one true
                // key, and notifyDataSetChanged redraws the list to show it.
                Log.d(TAG, "onclick: " + i);
                //设置图片被选中
                for (int j = 0; j < list.size(); j++) {
                    meiYanAdapter.map.put(j, false);
                }
                meiYanAdapter.map.put(i, true);
                meiYanAdapter.notifyDataSetChanged();
                // Both branches post the same event type with the chosen entry's file name; only
                // the second argument differs, repeating the matched id so subscribers can tell
                // which kind of dialog sent it.
                if (id.equals("1")) {
                    EventBus.getDefault().post(new MeiYanEventModel(list_name.get(i).getFileName(), "1"));
                }
                if (id.equals("2")) {
                    //点击滤镜后代码
                    EventBus.getDefault().post(new MeiYanEventModel(list_name.get(i).getFileName(), "2"));

                }
            }
        });
    }

    //初始化数据
    private void initData() {
        // The null checks mean the data is built once per dialog instance and is not rebuilt if
        // initView runs again.
        if (list == null) {
            list = new ArrayList<>
                    (Arrays.asList(R.drawable.biaozhun, R.drawable.bailan, R.drawable.chaotuo,
                            R.drawable.chunzhen, R.drawable.fennen, R.drawable.huaijiu,
                            R.drawable.landiao, R.drawable.langman, R.drawable.qingliang,
                            R.drawable.qingxin, R.drawable.rixi, R.drawable.weimei,
                            R.drawable.xiangfen, R.drawable.yinghong, R.drawable.yuanqi,
                            R.drawable.yunshang));
        }
        // Built in the same order as list, so list_name.get(i) matches the image at position i. A
        // new MeiYanModel is created for each entry because the meiYanModel field is only a
        // scratch reference, and the list keeps the objects themselves.
        if (list_name == null) {
            list_name = new ArrayList<>();
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("标准");
            meiYanModel.setFileName(R.drawable.filter_biaozhun);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("白晳");
            meiYanModel.setFileName(R.drawable.filter_bailan);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("超脱");
            meiYanModel.setFileName(R.drawable.filter_chaotuo);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("纯真");
            meiYanModel.setFileName(R.drawable.filter_chunzhen);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("粉嫩");
            meiYanModel.setFileName(R.drawable.filter_fennen);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("怀旧");
            meiYanModel.setFileName(R.drawable.filter_huaijiu);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("蓝调");
            meiYanModel.setFileName(R.drawable.filter_landiao);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("浪漫");
            meiYanModel.setFileName(R.drawable.filter_langman);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("清凉");
            meiYanModel.setFileName(R.drawable.filter_qingliang);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("清新");
            meiYanModel.setFileName(R.drawable.filter_qingxin);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("日系");
            meiYanModel.setFileName(R.drawable.filter_rixi);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("唯美");
            meiYanModel.setFileName(R.drawable.filter_weimei);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("香氛");
            meiYanModel.setFileName(R.drawable.filter_xiangfen);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("樱红");
            meiYanModel.setFileName(R.drawable.filter_yinghong);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("元气");
            meiYanModel.setFileName(R.drawable.filter_yuanqi);
            list_name.add(meiYanModel);
            meiYanModel = new MeiYanModel();
            meiYanModel.setName("云裳");
            meiYanModel.setFileName(R.drawable.filter_yunshang);
            list_name.add(meiYanModel);
        }
    }

    @Override
    public void onClick(View view) {
        // Only tv_lvJing is handled here; tapping it makes the list visible.
        switch (view.getId()) {
            case R.id.tv_lvJing:
                rv_meiYan.setVisibility(View.VISIBLE);
                break;
        }
    }

}
