/*
 * Shows a two-column grid of items fetched with dopost "GetSkill", with no paging. The "type"
 * extra picks both the title and the type request parameter. Response data is appended to
 * list_jiNeng, which JiNengAdapter displays. Tapping an item opens ClassfyDetailActivity with that
 * item's classid, and its text as "title".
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
import evrovia.app.adapter.JiNengAdapter;
import evrovia.app.base.BaseActivity;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.JiNengModel;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.OnClickInterface;

public class JiNengActivity extends BaseActivity {

    private List<JiNengModel.DataBean> list_jiNeng = new ArrayList<>();
    /**
     * Read from the "type" intent extra before initView and getData run. Both call equals on it,
     * so the activity must be started with this extra.
     */
    private String type;
    private JiNengAdapter jiNengAdapter;
    private String data_jiNeng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_neng);
        type = getIntent().getStringExtra("type");
        initView();
        getData();
    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("dopost","GetSkill");
        // Only "1" and "2" add a type parameter; any other value sends GetSkill without one and
        // leaves the title unset.
        if (type.equals("1")){
            httpParams.put("type","1");
        }
        if (type.equals("2")){
            httpParams.put("type","2");
        }
        OkGo.<JiNengModel>get("https://api.example/api/v1/ketang/list.ashx").params(httpParams).execute(new JsonCallback<JiNengModel>() {
            @Override
            public void onSuccess(Response<JiNengModel> response) {
                // Data is appended, not replaced. getData runs once from onCreate, so the list
                // holds a single response.
                list_jiNeng.addAll(response.body().getData());
                jiNengAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView title = findViewById(R.id.tv_title);
        if (type.equals("1")){
            title.setText("技能教育");
        }
        if (type.equals("2")){
            title.setText("社会教育");
        }
        RecyclerView rv_jiNeng = (RecyclerView) findViewById(R.id.rv_jiNeng);
        // Two items per row.
        rv_jiNeng.setLayoutManager(new GridLayoutManager(this,2));
        jiNengAdapter = new JiNengAdapter(this, list_jiNeng, rv_jiNeng);
        rv_jiNeng.setAdapter(jiNengAdapter);
        rv_jiNeng.addItemDecoration(ImageUtils.setItemDecoration(10));
        jiNengAdapter.notifyDataSetChanged();
        jiNengAdapter.setOnClickInterface(new OnClickInterface() {
            @Override
            public void onclick(View v, int position) {
                // position indexes list_jiNeng, the same list the adapter displays.
                startActivity(new Intent(JiNengActivity.this, ClassfyDetailActivity.class)
                .putExtra("classid",list_jiNeng.get(position).getClassid())
                .putExtra("title",list_jiNeng.get(position).getText()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // super.onClick keeps BaseActivity's handling before iv_back finishes the screen.
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
