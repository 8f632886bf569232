/*
 * Shows effect choices as rows that pair a drawable resource id from list with a name from
 * list_name at the same index, and marks selected rows through the public map. The map starts with
 * false for every name, and callers update it and notify the adapter. A tap is mapped to an
 * adapter position through the given RecyclerView and passed to the OnClickInterface.
 */
package evrovia.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import evrovia.app.R;
import evrovia.app.model.MeiYanModel;
import evrovia.app.utils.OnClickInterface;

public class MeiYanAdapter extends RecyclerView.Adapter<MeiYanAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Holds resource ids for setImageResource, and its size sets the item count.
     */
    private List<Integer> list;
    private RecyclerView rv_meiYan;
    private List<MeiYanModel> list_name;
    private OnClickInterface onClickInterface;

    /**
     * Keys are positions, and map.get is unboxed during binding, so every position below
     * list.size() needs an entry or a NullPointerException follows.
     */
    public HashMap<Integer,Boolean> map=new HashMap<>();
    public MeiYanAdapter(Context context, List<Integer> list, RecyclerView rv_meiYan, List<MeiYanModel> list_name) {
        this.context = context;
        this.list = list;
        this.rv_meiYan=rv_meiYan;
        this.list_name = list_name;

        // The entries are created from list_name's size, while the item count comes from list, so
        // list_name and the map need at least as many entries as list for each bound position to
        // find its name and flag.
        for (int i = 0; i < list_name.size(); i++) {
            map.put(i,false);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_meiyan,viewGroup, false);
        view.setOnClickListener(this);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( @NonNull final MyViewHolder myViewHolder, final int position) {

        myViewHolder.tv_name.setText(list_name.get(position).getName());
        myViewHolder.iv_teXiao.setImageResource(list.get(position));


        if (map.get(position)){
            myViewHolder.iv_selector.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.iv_selector.setVisibility(View.GONE);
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
        int position = rv_meiYan.getChildAdapterPosition(v);
        if (onClickInterface!=null)
            onClickInterface.onclick(v,position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_teXiao;
        ImageView iv_selector;
        TextView tv_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_teXiao=itemView.findViewById(R.id.iv_teXiao);
            iv_selector=itemView.findViewById(R.id.iv_selector);
            tv_name=itemView.findViewById(R.id.tv_name);
        }
    }
}
