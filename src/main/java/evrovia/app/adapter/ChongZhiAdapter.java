/*
 * Binds recharge-history records to item_jifenjilu rows and forwards row taps to an optional
 * OnClickInterface. The adapter keeps the caller's list by reference, so the caller adds items and
 * calls notifyDataSetChanged. A tap's position is found through the RecyclerView passed to the
 * constructor, which has to be the one this adapter is attached to.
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
import evrovia.app.model.ChongZhiHistoryModel;
import evrovia.app.utils.OnClickInterface;

public class ChongZhiAdapter extends RecyclerView.Adapter<ChongZhiAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ChongZhiHistoryModel.ListsBean> list;
    /**
     * Used only to map a clicked row view back to its adapter position.
     */
    private RecyclerView rv_speak_center;
    private OnClickInterface onClickInterface;

    public ChongZhiAdapter(Context context, List<ChongZhiHistoryModel.ListsBean> list, RecyclerView rv_speak_center) {
        this.context = context;
        this.list = list;
        this.rv_speak_center = rv_speak_center;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jifenjilu, viewGroup, false);
        // The adapter itself listens on every row, and the position is worked out at click time,
        // so it stays correct after rows are recycled.
        view.setOnClickListener(this);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // The title is the pay type followed by a closing bracket, the status is always the fixed
        // completed text, and the amount gets a leading plus, so a money value of 50 shows as +50.
        myViewHolder.tv_title.setText(list.get(i).getPaytype() + "]");
        myViewHolder.tv_status.setText("完成");
        myViewHolder.tv_money.setText("+" + list.get(i).getMoney());
        myViewHolder.tv_pay_time.setText(list.get(i).getAddtime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition yields RecyclerView.NO_POSITION, which is -1, when the view is
        // not a current child of that list; the value is passed to the listener as returned.
        final int position = rv_speak_center.getChildAdapterPosition(v);
        if (onClickInterface != null) {
            onClickInterface.onclick(v, position);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_status, tv_money, tv_pay_time;

        public MyViewHolder(View v) {
            super(v);

            tv_title = v.findViewById(R.id.tv_title);
            tv_status = v.findViewById(R.id.tv_status);
            tv_money = v.findViewById(R.id.tv_money);
            tv_pay_time = v.findViewById(R.id.tv_pay_time);
        }
    }
}
