/*
 * Binds classify-detail entries to square image cells with a title underneath, each sized from the
 * screen width, and loads the images with Glide. Clicks work as in the other adapters: the adapter
 * listens on every row and maps the view to a position through the given RecyclerView, then calls
 * the optional OnClickInterface.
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
import evrovia.app.base.MyApplication;
import evrovia.app.model.ClassifyDetailModel;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.OnClickInterface;

public class ClassifyDetailAdapter extends RecyclerView.Adapter<ClassifyDetailAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ClassifyDetailModel.DataBean> list;
    private RecyclerView rv_speak_center;
    private OnClickInterface onClickInterface;
    private static final String TAG = "ClassifyDetailAdapter";

    public ClassifyDetailAdapter(Context context, List<ClassifyDetailModel.DataBean> list, RecyclerView rv_speak_center) {
        this.context = context;
        this.list = list;
        this.rv_speak_center = rv_speak_center;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classfydetail, viewGroup, false);
        view.setOnClickListener(this);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.tv_title.setText(list.get(i).getTitle());
        // This is the width left after subtracting three 10dp spacings from the screen width, and
        // it is then halved for two columns. On a 1080 px screen where 10dp converts to 30 px,
        // width = 1080 - 90 = 990 and size = 495.
        int width = MyApplication.windowWidth - ImageUtils.dip2px(MyApplication.context, 10.0F) * 3;
        int size = width / 2;
        // The existing layout params are changed in place and set back, so their other values are
        // kept. The image becomes a size-by-size square, and the title gets the same width but
        // keeps its height.
        ViewGroup.LayoutParams layoutParams1 = myViewHolder.imageView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = myViewHolder.tv_title.getLayoutParams();
        layoutParams1.width = size;
        layoutParams1.height = size;
        layoutParams2.width = size;
        myViewHolder.imageView.setLayoutParams(layoutParams1);
        myViewHolder.tv_title.setLayoutParams(layoutParams2);
        // Glide loads the entry's imgview value into the cell using the adapter's context.
        Glide.with(context).load(list.get(i).getImgview()).into(myViewHolder.imageView);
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
        final int position = rv_speak_center.getChildAdapterPosition(v);
        if (onClickInterface != null) {
            onClickInterface.onclick(v, position);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView imageView;

        public MyViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.iv_classify);
            tv_title = v.findViewById(R.id.tv_name);
        }
    }
}
