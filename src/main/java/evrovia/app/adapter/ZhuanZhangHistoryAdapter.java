/*
 * Lists ZhuanZhangModel records, one row each, showing the add time after a fixed label, the
 * money, the tousername and the fromusername. Each row view shares the adapter as its click
 * listener, which turns the view into a position through the given RecyclerView and passes it to
 * the OnClickInterface if one is set.
 */
package evrovia.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import evrovia.app.R;
import evrovia.app.model.ZhuanZhangModel;
import evrovia.app.utils.OnClickInterface;

/**
 * 转帐明细子的  adapter
 */

public class ZhuanZhangHistoryAdapter extends RecyclerView.Adapter<ZhuanZhangHistoryAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ZhuanZhangModel.ListsBean> list;
    private OnClickInterface onClickInterface;
    /**
     * Used only in onClick to turn a clicked row view into its adapter position.
     */
    private RecyclerView rv_speak_center;

    public ZhuanZhangHistoryAdapter(Context context, List<ZhuanZhangModel.ListsBean> list, RecyclerView rv_speak_center) {
        this.context = context;
        this.list = list;
        this.rv_speak_center = rv_speak_center;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zhuanzhang, viewGroup, false);
       // A single listener, this adapter, serves every row, and onClick works out which row was
       // tapped.
       view.setOnClickListener(this);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        // The fixed label "时间：" is placed in front of the record's addtime.
        myViewHolder.tv_title.setText("时间："+list.get(i).getAddtime());
        myViewHolder.tv_money_zhuanzhang.setText(list.get(i).getMoney());
        // tousername goes into tv_money_zhuanChu and fromusername into tv_money_zhuanRu.
        myViewHolder.tv_money_zhuanChu.setText(list.get(i).getTousername());
        myViewHolder.tv_money_zhuanRu.setText(list.get(i).getFromusername());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Until this is called, taps are ignored, because onClick checks for null.
     */
    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public void onClick(View view) {
        // Listeners receive whatever getChildAdapterPosition returns, including
        // RecyclerView.NO_POSITION for a view with no current adapter position.
        int childAdapterPosition = rv_speak_center.getChildAdapterPosition(view);
        if (onClickInterface != null) {
            onClickInterface.onclick(view, childAdapterPosition);
        }
    }

    /**
     * Holds the four TextViews of a row, looked up once when the holder is created and reused on
     * every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title,tv_money_zhuanzhang,tv_money_zhuanChu,tv_money_zhuanRu;

        public MyViewHolder(View view) {
            super(view);
            tv_title =  view.findViewById(R.id.tv_title);
            tv_money_zhuanzhang =  view.findViewById(R.id.tv_money_zhuanzhang);
            tv_money_zhuanChu =  view.findViewById(R.id.tv_money_zhuanChu);
            tv_money_zhuanRu =  view.findViewById(R.id.tv_money_zhuanRu);
        }
    }
}
