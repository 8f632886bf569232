/*
 * Shows three image grids of subject-education entries, all filled from one GET request whose
 * response carries three groups. onCreate calls initView to build the views and adapters, then
 * getData to fill the shared lists and notify each adapter. The order matters because the response
 * callback writes into the title views and adapters that initView creates. Each adapter holds a
 * reference to its list field, so the lists are appended to rather than replaced. Tapping any cell
 * opens ClassfyDetailActivity with that entry's classid and text as extras.
 */
package evrovia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import evrovia.app.R;
import evrovia.app.adapter.ChuZhongAdapter;
import evrovia.app.adapter.XueKeAdapter;
import evrovia.app.base.BaseActivity;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.XueKeModel;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.OnClickInterface;

public class XueKeEducationActivity extends BaseActivity {
    private RecyclerView rv_xiaoXue, rv_chuZhong, rv_gaoZhong;
    private TextView tv_title1, tv_title2, tv_title3;
    /**
     * The three lists are handed by reference to the adapters in initView, so they must be filled
     * in place; assigning a new list to a field would leave its adapter reading the old one.
     */
    private List<XueKeModel.DataBean.DatalistBean> list_xiaoXue = new ArrayList<>();
    private List<XueKeModel.DataBean.DatalistBean> list_chuZhong = new ArrayList<>();
    private List<XueKeModel.DataBean.DatalistBean> list_gaoZhong = new ArrayList<>();
    /**
     * xueKeAdapter serves the first grid and adapter_gaoZhong the third, both XueKeAdapter, while
     * the middle grid uses ChuZhongAdapter.
     */
    private XueKeAdapter xueKeAdapter, adapter_gaoZhong;
    private ChuZhongAdapter adapter_chuZhong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xue_ke_education);

        // initView must run before getData, since the response callback sets the title texts and
        // notifies adapters that initView creates.
        initView();
        getData();
    }

    private void getData() {
        HttpParams params = new HttpParams();
        params.put("dopost", "GetSkill");
        params.put("type", "3");

        OkGo.<XueKeModel>get("https://api.school.example/api/v1/ketang/list.ashx")
                .params(params)
                .execute(new JsonCallback<XueKeModel>() {
                    @Override
                    public void onSuccess(Response<XueKeModel> response) {
                        // Only a non-null data list is handled. Indices 0, 1 and 2 are read and
                        // matched in order to the first, second and third title and grid, so the
                        // response has to carry at least three groups.
                        if (response.body().getData() != null) {
                            tv_title1.setText(response.body().getData().get(0).getTitle());
                            tv_title2.setText(response.body().getData().get(1).getTitle());
                            tv_title3.setText(response.body().getData().get(2).getTitle());
                            // addAll appends to the existing contents, so each call to getData
                            // adds its entries after any already shown.
                            list_xiaoXue.addAll(response.body().getData().get(0).getDatalist());
                            list_chuZhong.addAll(response.body().getData().get(1).getDatalist());
                            list_gaoZhong.addAll(response.body().getData().get(2).getDatalist());
                            xueKeAdapter.notifyDataSetChanged();
                            adapter_chuZhong.notifyDataSetChanged();
                            adapter_gaoZhong.notifyDataSetChanged();
                            // The titles are made visible only after their texts have been set
                            // from the response.
                            tv_title1.setVisibility(View.VISIBLE);
                            tv_title2.setVisibility(View.VISIBLE);
                            tv_title3.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("学科教育");
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title3 = findViewById(R.id.tv_title3);
        rv_xiaoXue = findViewById(R.id.rv_xiaoXue);
        rv_chuZhong = findViewById(R.id.rv_chuZhong);
        rv_gaoZhong = findViewById(R.id.rv_gaoZhong);
        // The first and third grids have two columns and the middle grid has three; the middle
        // grid also gets wider item spacing, 20 against 8.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_xiaoXue.setLayoutManager(gridLayoutManager);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3);
        rv_chuZhong.setLayoutManager(gridLayoutManager2);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 2);
        rv_gaoZhong.setLayoutManager(gridLayoutManager3);
        rv_gaoZhong.setNestedScrollingEnabled(false);
        xueKeAdapter = new XueKeAdapter(this, list_xiaoXue, rv_xiaoXue);
        adapter_chuZhong = new ChuZhongAdapter(this, list_chuZhong, rv_chuZhong);
        adapter_gaoZhong = new XueKeAdapter(this, list_gaoZhong, rv_gaoZhong);
        rv_xiaoXue.setAdapter(xueKeAdapter);
        rv_chuZhong.setAdapter(adapter_chuZhong);
        rv_gaoZhong.setAdapter(adapter_gaoZhong);
        rv_xiaoXue.addItemDecoration(ImageUtils.setItemDecoration(8));
        rv_chuZhong.addItemDecoration(ImageUtils.setItemDecoration(20));
        rv_gaoZhong.addItemDecoration(ImageUtils.setItemDecoration(8));
        // Each click listener reads the tapped position from the same list that backs its grid, so
        // indices line up with what the adapter shows.
        xueKeAdapter.setOnClickInterface(new OnClickInterface() {
            @Override
            public void onclick(View view, int position) {
                startActivity(new Intent(XueKeEducationActivity.this, ClassfyDetailActivity.class)
                        .putExtra("classid", list_xiaoXue.get(position).getClassid())
                        .putExtra("title",list_xiaoXue.get(position).getText()));
            }
        });
        adapter_chuZhong.setOnClickInterface(new OnClickInterface() {
            @Override
            public void onclick(View view, int position) {
                startActivity(new Intent(XueKeEducationActivity.this, ClassfyDetailActivity.class)
                        .putExtra("classid", list_chuZhong.get(position).getClassid())
                        .putExtra("title",list_chuZhong.get(position).getText()));
            }
        });
        adapter_gaoZhong.setOnClickInterface(new OnClickInterface() {
            @Override
            public void onclick(View view, int position) {
                startActivity(new Intent(XueKeEducationActivity.this, ClassfyDetailActivity.class)
                        .putExtra("classid", list_gaoZhong.get(position).getClassid())
                        .putExtra("title",list_gaoZhong.get(position).getText()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; only the back icon is handled here, and it closes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
