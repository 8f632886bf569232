/*
 * Shows entries as cards, each with an image loaded from getDorderimg and a title text. Every bind
 * sizes the card image from the window width: half of it after five gaps are taken off, with a
 * fixed aspect ratio. A row tap is mapped to an adapter position through the given RecyclerView
 * and passed to the OnClickInterface.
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
import evrovia.app.base.MyApplication;
import evrovia.app.model.JiNengModel;
import evrovia.app.utils.ImageGlide;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.OnClickInterface;

public class JiNengAdapter extends RecyclerView.Adapter<JiNengAdapter.MyViewHolder>  implements View.OnClickListener{

    private Context context;
    private List<JiNengModel.DataBean> list;
    /**
     * Used only to turn a tapped row view into its adapter position.
     */
    private RecyclerView rv_speak_center;
    private OnClickInterface onClickInterface;

    public JiNengAdapter(Context context, List<JiNengModel.DataBean> list,RecyclerView rv_speak_center) {
        this.context = context;
        this.list = list;
        this.rv_speak_center=rv_speak_center;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jineng,viewGroup, false);
        view.setOnClickListener(this);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( @NonNull final MyViewHolder myViewHolder, int i) {

        // Five 10-unit gaps, each passed through dip2px, are taken from the window width and the
        // rest is split in two. For example, 1080 with dip2px giving 30 yields (1080 - 150) / 2 =
        // 465.
        int width=(MyApplication.windowWidth-ImageUtils.dip2px(MyApplication.context,10)*5)/2;
        ViewGroup.LayoutParams layoutParams = myViewHolder.imageView.getLayoutParams();
        layoutParams.width=width;
        // Height keeps a 350:194 ratio, and multiplying before dividing keeps integer precision,
        // so 465 gives 90210 / 350 = 257.
        layoutParams.height=width*194/350;
        myViewHolder.imageView.setLayoutParams(layoutParams);

        // ImageGlide.Image4 loads the entry's getDorderimg value into the view that was just
        // resized.
        ImageGlide.Image4(myViewHolder.imageView,list.get(i).getDorderimg());

        myViewHolder.tv_title.setText(list.get(i).getText());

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
        TextView tv_title;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView=itemView.findViewById(R.id.iv_jiNeng);
            tv_title=itemView.findViewById(R.id.tv_title);
        }
    }
}
