/*
 * Binds FamousModel entries to item_classify cells that show both a title and an image, and
 * forwards taps to an optional OnClickInterface. It shares its layout with ChuZhongAdapter but
 * keeps the title visible and sizes the image through ViewHeightAndWidth7. The caller owns the
 * list and triggers refreshes.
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
import evrovia.app.model.FamousModel;
import evrovia.app.utils.ImageGlide;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.OnClickInterface;

public class FamousAdapter extends RecyclerView.Adapter<FamousAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    private List<FamousModel.DataBean> list;
    private RecyclerView rv_speak_center;
    private OnClickInterface onClickInterface;

    public FamousAdapter(Context context, List<FamousModel.DataBean> list, RecyclerView rv_speak_center) {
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
        // The title is set on every bind, so a recycled cell always shows the text of its current
        // entry.
        myViewHolder.tv_title.setText(list.get(i).getTitle());
        // The image view is sized before ImageGlide.Image2 loads the entry's imgview value into
        // it.
        ImageUtils.ViewHeightAndWidth7(myViewHolder.iv_famous);
        ImageGlide.Image2(myViewHolder.iv_famous, list.get(i).getImgview());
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
        // The position is taken from the RecyclerView at click time and passed to the listener
        // only when one is set.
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
