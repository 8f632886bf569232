/*
 * Shows square video thumbnails, each loaded from the entry's getWapimg. Every bind sizes the
 * image view to a third of the window width minus 15, and no other entry data is shown. A tap on a
 * tile is resolved to an adapter position through the given RecyclerView and passed to the
 * OnClickInterface.
 */
package evrovia.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import evrovia.app.R;
import evrovia.app.base.MyApplication;
import evrovia.app.model.EvroViaVideoModel;
import evrovia.app.utils.ImageGlide;
import evrovia.app.utils.OnClickInterface;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>  implements View.OnClickListener{

    private Context context;
    private List<EvroViaVideoModel.DataBean> list;
    private RecyclerView rv_speak_center;
    private OnClickInterface onClickInterface;

    public MyAdapter(Context context, List<EvroViaVideoModel.DataBean> list,RecyclerView rv_speak_center) {
        this.context = context;
        this.list = list;
        this.rv_speak_center=rv_speak_center;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_video_center,viewGroup, false);
        // One listener, the adapter itself, serves every tile, and onClick finds the tile's
        // position.
        view.setOnClickListener(this);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( @NonNull final MyViewHolder myViewHolder, int i) {

        // The 15 is taken off as plain pixels, not passed through dip2px. A width of 1080 gives
        // 1065 / 3 = 355, which is used for both width and height.
        int size = (MyApplication.windowWidth - 15) / 3;
        ViewGroup.LayoutParams layoutParams = myViewHolder.imageView.getLayoutParams();
        layoutParams.width=size;
        layoutParams.height=size;
        myViewHolder.imageView.setLayoutParams(layoutParams);
        // ImageGlide.Image2 loads the entry's getWapimg value into the view that was just resized.
        ImageGlide.Image2(myViewHolder.imageView,list.get(i).getWapimg());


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

        ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView=itemView.findViewById(R.id.iv_rv_video);
        }
    }
}
