/*
 * Shows XueKeModel entries as image-only rows: each bind hides the title, sizes the image through
 * ImageUtils.ViewHeightAndWidth6 and loads the entry's dorderimg with Glide. Each row view shares
 * the adapter as its click listener, which turns the view into a position through the given
 * RecyclerView and passes it to the OnClickInterface.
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

import com.bumptech.glide.Glide;

import java.util.List;

import evrovia.app.R;
import evrovia.app.model.XueKeModel;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.OnClickInterface;

public class XueKeAdapter extends RecyclerView.Adapter<XueKeAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    private List<XueKeModel.DataBean.DatalistBean> list;
    private OnClickInterface onClickInterface;
    /**
     * Used only in onClick to turn a clicked row view into its adapter position.
     */
    private RecyclerView rv_speak_center;

    public XueKeAdapter(Context context, List<XueKeModel.DataBean.DatalistBean> list, RecyclerView rv_speak_center) {
        this.context = context;
        this.list = list;
        this.rv_speak_center = rv_speak_center;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jineng, viewGroup, false);
        // A single listener, this adapter, serves every row, and onClick works out which row was
        // tapped.
        view.setOnClickListener(this);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // The title is hidden on every bind, so rows never show text here.
        myViewHolder.tv_title.setVisibility(View.GONE);
        // The size is set before the Glide load, so the request sees the updated view size.
        ImageUtils.ViewHeightAndWidth6(myViewHolder.imageView);
        Glide.with(context).load(list.get(i).getDorderimg()).into(myViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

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
     * Holds the row's image view and its title view, looked up once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_title;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_jiNeng);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
