/*
 * Lists balance records in the item_jifenjilu row layout it shares with JiFenAdapter, showing the
 * remark, a fixed status, the add time and a signed getNewgpoint amount. The inout sign picks
 * green for "+" and red otherwise, and the two branches format the amount differently. A row tap
 * is resolved to an adapter position through the given RecyclerView and passed to the
 * OnClickInterface.
 */
package evrovia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import evrovia.app.R;
import evrovia.app.model.JinBiModel;
import evrovia.app.utils.OnClickInterface;

public class JinBiAdapter extends RecyclerView.Adapter<JinBiAdapter.MyViewHolder> implements View.OnClickListener{

    private Context context;
    private List<JinBiModel.ListsBean> list;
    private RecyclerView rv_speak_center;
    private OnClickInterface onClickInterface;

    public JinBiAdapter(Context context, List<JinBiModel.ListsBean> list,RecyclerView rv_speak_center) {
        this.context = context;
        this.list = list;
        // Only used to map a tapped row view back to its adapter position.
        this.rv_speak_center=rv_speak_center;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jifenjilu,viewGroup, false);
        view.setOnClickListener(this);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( @NonNull final MyViewHolder myViewHolder, final int position) {

        // The title is the remark alone, without the bracketed type that JiFenAdapter adds.
        myViewHolder.tv_title.setText(list.get(position).getRemark());
        // Every row shows 完成 whatever the record holds.
        myViewHolder.tv_status.setText("完成");
        myViewHolder.tv_pay_time.setText(list.get(position).getAddtime());
        // getInout must be non-null. "+" with getNewgpoint "10" shows "+10" in green with no ￥,
        // while the other branch adds ￥, so "-" and "10" show "-￥10" in red.
        if (list.get(position).getInout().equals("+")){
            myViewHolder.tv_money.setText(list.get(position).getInout()+list.get(position).getNewgpoint());
            myViewHolder.tv_money.setTextColor(Color.parseColor("#259B24"));
        }else{

            myViewHolder.tv_money.setTextColor(Color.parseColor("#E81C23"));
            myViewHolder.tv_money.setText(list.get(position).getInout()+"￥"+list.get(position).getNewgpoint());
        }

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    public void setOnClickInterface(OnClickInterface onClickInterface){
        this.onClickInterface=onClickInterface;
    }

    @Override
    public void onClick(View v) {
        //通过点击的的item的view得到点击哪个item
        int position = rv_speak_center.getChildAdapterPosition(v);
        if (onClickInterface!=null)
            onClickInterface.onclick(v,position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_title;
        private TextView tv_status;
        private TextView tv_money;
        private TextView tv_pay_time;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_title=itemView.findViewById(R.id.tv_title);
            tv_status=itemView.findViewById(R.id.tv_status);
            tv_money=itemView.findViewById(R.id.tv_money);
            tv_pay_time=itemView.findViewById(R.id.tv_pay_time);
        }
    }
}
