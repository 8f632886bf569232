/*
 * Shows a strip of cover bitmaps as equal-sized thumbnails and marks the selected ones with a
 * selector image. Selection lives in the public map from position to Boolean, which the
 * constructor fills with false for every bitmap. Callers change the map and then notify the
 * adapter to redraw. A tap on a row is resolved to an adapter position through the given
 * RecyclerView and passed to the OnClickInterface.
 */
package evrovia.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

import evrovia.app.R;
import evrovia.app.base.MyApplication;
import evrovia.app.utils.ImageUtils;
import evrovia.app.utils.OnClickInterface;

public class FengMianAdapter extends RecyclerView.Adapter<FengMianAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    private RecyclerView rv_meiYan;
    private List<Bitmap> list_name;
    private OnClickInterface onClickInterface;

    /**
     * Must hold an entry for every position that gets bound, because map.get is unboxed and a
     * missing key throws NullPointerException. Bitmaps added to the list after construction need
     * their own entry.
     */
    public HashMap<Integer,Boolean> map=new HashMap<>();
    private static final String TAG = "FengMianAdapter";

    public FengMianAdapter(Context context, RecyclerView rv_meiYan, List<Bitmap> list_name) {
        this.context = context;
        this.rv_meiYan=rv_meiYan;
        this.list_name = list_name;

        for (int i = 0; i < list_name.size(); i++) {
            map.put(i,false);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_fengmian,viewGroup, false);
        // One shared listener serves all rows, and the adapter's onClick works out which row was
        // tapped.
        view.setOnClickListener(this);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( @NonNull final FengMianAdapter.MyViewHolder myViewHolder, final int position) {

        //获取每个item的宽度
        Bitmap bitmap = list_name.get(position);
        myViewHolder.iv_fengMiam.setImageBitmap(bitmap);
        // Seven thumbnails share the window width less a 30 margin passed through dip2px. For
        // example, a window width of 1080 with dip2px giving 90 yields 990 / 7 = 141 by integer
        // division.
        ImageUtils.ViewHeightAndWidth2(myViewHolder.iv_fengMiam,(MyApplication.windowWidth-ImageUtils.dip2px(context,30))/7);
        Log.d(TAG, "onBindViewHolder: " + map.get(position));

        if (map.get(position)){
            myViewHolder.iv_selector.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.iv_selector.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {

        return list_name.size();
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

        //封面图片
        ImageView iv_fengMiam;
        //是否选中标识
        ImageView iv_selector;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_fengMiam=itemView.findViewById(R.id.iv_fengMiam);
            iv_selector=itemView.findViewById(R.id.iv_selector);
        }
    }
}
