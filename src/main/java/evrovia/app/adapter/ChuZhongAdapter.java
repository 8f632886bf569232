/*
 * Shows image-only cells for XueKeModel entries, using the item_classify layout with its title
 * hidden, and reports taps through an optional OnClickInterface. The list belongs to the caller
 * and is held by reference, so the caller's notifyDataSetChanged refreshes it. Tap positions come
 * from the RecyclerView passed to the constructor.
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

import java.util.List;

import evrovia.app.R;
import evrovia.app.model.XueKeModel;
import evrovia.app.utils.ImageGlide;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.OnClickInterface;

public class ChuZhongAdapter extends RecyclerView.Adapter<ChuZhongAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    private List<XueKeModel.DataBean.DatalistBean> list;
    private RecyclerView rv_speak_center;
    private OnClickInterface onClickInterface;

    public ChuZhongAdapter(Context context, List<XueKeModel.DataBean.DatalistBean> list, RecyclerView rv_speak_center) {
        this.context = context;
        this.list = list;
        this.rv_speak_center = rv_speak_center;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify, viewGroup, false);
        view.setOnClickListener(this);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // The layout has a title view that these cells do not use; it is hidden on every bind so
        // that recycled views stay hidden as well.
        myViewHolder.tv_title.setVisibility(View.GONE);
        // The image view is sized through ImageUtils.ViewHeightAndWidth5 before ImageGlide loads
        // the entry's dorderimg value into it.
        ImageUtils.ViewHeightAndWidth5(myViewHolder.iv_famous);
        ImageGlide.Image3(myViewHolder.iv_famous, list.get(i).getDorderimg());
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
        // The position is looked up in the RecyclerView at click time and handed to the listener
        // only if one has been set.
        final int position = rv_speak_center.getChildAdapterPosition(v);
        if (onClickInterface != null) {
            onClickInterface.onclick(v, position);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView iv_famous;

        public MyViewHolder(View v) {
            super(v);

            tv_title = v.findViewById(R.id.tv_title);
            iv_famous = v.findViewById(R.id.iv_famous);
        }
    }

}
