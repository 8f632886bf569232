/*
 * Shows a user's balances fetched from a remote endpoint, plus two grids of hardcoded price
 * entries, with a radio group switching between two sections. onCreate runs initView first, so the
 * TextViews and adapters exist before getData's asynchronous callback writes the balances. The two
 * lists are filled after the adapters are bound to them. Row clicks open related activities
 * through readyGo.
 */
package evrovia.app.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import evrovia.app.R;
import evrovia.app.base.BaseActivity;
import evrovia.app.base.MyApplication;
import evrovia.app.callback.JsonCallback;
import evrovia.app.model.ChongZhiModel;
import evrovia.app.model.WealthCenterModel;
import evrovia.app.utils.BaseRecyclerAdapter;
import evrovia.app.utils.BaseRecyclerHolder;
import evrovia.app.utils.SPUtils;

public class WealthCenterActivity extends BaseActivity {

    private RadioGroup rg_wealth;
    private TextView tv_jiFen;
    private TextView tv_jiangJin;
    private TextView tv_hongBao;
    private TextView tv_jinBi;
    private TextView tv_chongZhi;
    private LinearLayout ll_jinBi;
    private LinearLayout ll_jinBi_include;
    private RelativeLayout rl_yuE_include;
    private RecyclerView rv_yuE;
    private RecyclerView rv_jinBi;
    /**
     * Each adapter is given the list object itself, so refilling list_data or list_jinBi in place
     * is what its grid shows.
     */
    private BaseRecyclerAdapter<ChongZhiModel> adapter_jinE, adapter_jinBi;
    private List<ChongZhiModel> list_data = new ArrayList<>();
    private List<ChongZhiModel> list_jinBi = new ArrayList<>();
    /**
     * A scratch reference shared by both fill methods. Each entry is a new instance, so
     * reassigning it never alters entries already added.
     */
    private ChongZhiModel chongZhiModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wealth_center);
        initView();
        getData();//钱近币数据
        // The grids are not laid out yet during onCreate, so their first layout pass reads the
        // lists these two calls fill.
        getChongZhiData();//充值钱假数据
        getJinBiData();//充值金币假数据
    }

    private void getJinBiData() {
        // Clearing first makes a repeat call replace the three entries rather than append more.
        list_jinBi.clear();
        chongZhiModel = new ChongZhiModel();
        chongZhiModel.setJifen("130金币");
        chongZhiModel.setMoney("100.00");
        list_jinBi.add(chongZhiModel);
        chongZhiModel = new ChongZhiModel();
        chongZhiModel.setJifen("300金币");
        chongZhiModel.setMoney("200.00");
        list_jinBi.add(chongZhiModel);
        chongZhiModel = new ChongZhiModel();
        chongZhiModel.setJifen("800金币");
        chongZhiModel.setMoney("500.00");
        list_jinBi.add(chongZhiModel);
    }

    private void getChongZhiData() {
        // Cleared for the same reason; the six money strings get the ￥ prefix from the adapter.
        list_data.clear();
        chongZhiModel = new ChongZhiModel();
        chongZhiModel.setJifen("100积分");
        chongZhiModel.setMoney("100.00");
        list_data.add(chongZhiModel);
        chongZhiModel = new ChongZhiModel();
        chongZhiModel.setJifen("200积分");
        chongZhiModel.setMoney("200.00");
        list_data.add(chongZhiModel);
        chongZhiModel = new ChongZhiModel();
        chongZhiModel.setJifen("500积分");
        chongZhiModel.setMoney("500.00");
        list_data.add(chongZhiModel);
        chongZhiModel = new ChongZhiModel();
        chongZhiModel.setJifen("6000积分");
        chongZhiModel.setMoney("6000.00");
        list_data.add(chongZhiModel);
        chongZhiModel = new ChongZhiModel();
        chongZhiModel.setJifen("12000积分");
        chongZhiModel.setMoney("12000.00");
        list_data.add(chongZhiModel);
        chongZhiModel = new ChongZhiModel();
        chongZhiModel.setJifen("24000积分");
        chongZhiModel.setMoney("24000.00");
        list_data.add(chongZhiModel);
    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        // userid and userpass come from SPUtils with an empty-string default, so the request still
        // goes out when nothing is stored.
        httpParams.put("userid", SPUtils.get(MyApplication.context, "userid", "").toString());
        httpParams.put("userpass", SPUtils.get(MyApplication.context, "userpass", "").toString());
        // The request runs asynchronously, and onSuccess later receives the body parsed into a
        // WealthCenterModel by JsonCallback.
        OkGo.<WealthCenterModel>get("https://app.example/api/v1/json/My_Money.ashx")
                .params(httpParams)
                .execute(new JsonCallback<WealthCenterModel>() {
                    @Override
                    public void onSuccess(Response<WealthCenterModel> response) {
                        // Labels are written only when code is "0" and the data list is non-empty,
                        // and only the first item is read. Any other response leaves the labels as
                        // the layout set them.
                        if (response.body().getCode().equals("0") && response.body().getData().size() > 0) {
                            tv_jiFen.setText(response.body().getData().get(0).getU_money());
                            tv_jiangJin.setText(response.body().getData().get(0).getJjmoney());
                            tv_hongBao.setText(response.body().getData().get(0).getHbmoney());
                            tv_jinBi.setText(response.body().getData().get(0).getJjmoney());
                        }
                    }
                });
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("财富中心");
        rg_wealth = (RadioGroup) findViewById(R.id.rg_wealth);
        tv_jiFen = (TextView) findViewById(R.id.tv_jiFen);
        tv_jiangJin = (TextView) findViewById(R.id.tv_jiangJin);
        tv_hongBao = (TextView) findViewById(R.id.tv_hongBao);
        tv_jinBi = (TextView) findViewById(R.id.tv_jinBi);
        tv_chongZhi = (TextView) findViewById(R.id.tv_chongZhi);
        ll_jinBi = (LinearLayout) findViewById(R.id.ll_jinBi);
        ll_jinBi_include = (LinearLayout) findViewById(R.id.ll_jinBi_include);
        rl_yuE_include = (RelativeLayout) findViewById(R.id.rl_yuE_include);
        // Kept local because only the radio-group listener below uses it, which captures it from
        // this scope.
        LinearLayout ll_hongBao = (LinearLayout) findViewById(R.id.ll_hongBao);
        rv_yuE = (RecyclerView) findViewById(R.id.rv_yuE);
        rv_jinBi = (RecyclerView) findViewById(R.id.rv_jinBi);
        //积分点击
        findViewById(R.id.rl_jiFen).setOnClickListener(this);
        //转账点击
        findViewById(R.id.rl_zhuanZhang).setOnClickListener(this);
        //充值点击
        findViewById(R.id.rl_chongZhi).setOnClickListener(this);
        //奖金点击
        findViewById(R.id.rl_jiangJin).setOnClickListener(this);
        //红包点击
        findViewById(R.id.rl_hongBao).setOnClickListener(this);
        //金币点击
        findViewById(R.id.rl_jiBi).setOnClickListener(this);
        //兑换点击
        findViewById(R.id.rl_duiHuan).setOnClickListener(this);

        // Each RecyclerView needs its own layout manager instance, because one instance cannot be
        // attached to two views. Both use 3 columns.
        GridLayoutManager manager = new GridLayoutManager(WealthCenterActivity.this, 3);
        GridLayoutManager manager1 = new GridLayoutManager(WealthCenterActivity.this, 3);
        rv_yuE.setLayoutManager(manager);
        rv_jinBi.setLayoutManager(manager1);
        // Both adapters draw the same row layout: the entry text in tv_title_wealth and the money
        // string after a ￥ sign, e.g. "500.00" shows as ￥500.00.
        adapter_jinE = new BaseRecyclerAdapter<ChongZhiModel>(WealthCenterActivity.this, list_data, R.layout.item_wealth_center) {
            @Override
            public void convert(BaseRecyclerHolder holder, ChongZhiModel item, int position, boolean isScrolling) {
                holder.setText(R.id.tv_title_wealth, item.getJifen());
                holder.setText(R.id.tv_money, "￥" + item.getMoney());
            }
        };
        adapter_jinBi = new BaseRecyclerAdapter<ChongZhiModel>(WealthCenterActivity.this, list_jinBi, R.layout.item_wealth_center) {
            @Override
            public void convert(BaseRecyclerHolder holder, ChongZhiModel item, int position, boolean isScrolling) {
                holder.setText(R.id.tv_title_wealth, item.getJifen());
                holder.setText(R.id.tv_money, "￥" + item.getMoney());
            }
        };
        rv_jinBi.setAdapter(adapter_jinBi);
        rv_yuE.setAdapter(adapter_jinE);
        adapter_jinE.notifyDataSetChanged();
        adapter_jinBi.notifyDataSetChanged();
        // The jinBi button shows ll_jinBi and its included section and hides tv_chongZhi,
        // ll_hongBao and the yuE section. rb_wealth_jinE reverses all five, and any other id
        // changes nothing.
        rg_wealth.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_wealth_jinBi:
                        tv_chongZhi.setVisibility(View.GONE);
                        ll_hongBao.setVisibility(View.GONE);
                        ll_jinBi.setVisibility(View.VISIBLE);
                        ll_jinBi_include.setVisibility(View.VISIBLE);
                        rl_yuE_include.setVisibility(View.GONE);
                        break;
                    case R.id.rb_wealth_jinE:
                        tv_chongZhi.setVisibility(View.VISIBLE);
                        ll_hongBao.setVisibility(View.VISIBLE);
                        ll_jinBi.setVisibility(View.GONE);
                        ll_jinBi_include.setVisibility(View.GONE);
                        rl_yuE_include.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // iv_back closes the screen, and each other handled row opens one activity through
        // readyGo. Ids without a case fall through after super.onClick.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_jiFen:
                readyGo(this, JiFenActivity.class);
                break;
            case R.id.rl_chongZhi:
                readyGo(this, ChongZhiActivity.class);
                break;
            case R.id.rl_zhuanZhang:
                readyGo(this, zhuanZhangHistoryActivity.class);
                break;
            case R.id.rl_hongBao:
                readyGo(this, MyBonusActivity.class);
                break;
            case R.id.rl_duiHuan:
                readyGo(this, DuiHuanActivity.class);
                break;
            case R.id.rl_jiBi:
                readyGo(this, JinBiActivity.class);
                break;

        }
    }
}
