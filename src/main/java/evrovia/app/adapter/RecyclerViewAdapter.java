/*
 * Binds video entries into rows whose cover image is as wide as half of MyApplication.windowWidth,
 * with its height scaled to keep the aspect ratio. When an entry has no width, the cover is first
 * fetched as a bitmap and measured; otherwise the entry's own width and height are used. Each row
 * view shares the adapter as its click listener, which turns the view into a position through the
 * RecyclerView passed in and reports that entry's video URL.
 */
package evrovia.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import evrovia.app.R;
import evrovia.app.base.MyApplication;
import evrovia.app.model.EvroViaVideoModel;
import evrovia.app.utils.ImageGlide;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "RecyclerViewAdapter";
    private Context context;
    private List<EvroViaVideoModel.DataBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Used only to turn a clicked row view into its adapter position.
     */
    private RecyclerView recyclerView;
    /**
     * Scratch value written by the branch that sizes covers from the entry's stored dimensions.
     */
    private int height;

    public RecyclerViewAdapter(Context context, List<EvroViaVideoModel.DataBean> list, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_zuoxunvideo, viewGroup, false);
        // A single listener, this adapter, serves every row, and onClick works out which row was
        // tapped.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        viewHolder.tv_title.setText(list.get(i).getTitle());
        viewHolder.tv_name.setText(list.get(i).getUsername());
        viewHolder.tv_watch.setText(list.get(i).getViews());
        ImageGlide.Circle_Image(viewHolder.iv_head, list.get(i).getFace());
        // Every cover is drawn at this width, whatever size its source image is.
        final int screenWidth = MyApplication.windowWidth / 2;
        // A bitmap request this row made for an earlier item is cancelled, so it cannot size the row.
        Glide.with(context).clear(viewHolder.target);
        // A null or empty width means no stored dimensions, so the bitmap's own size is measured
        // instead.
        if (list.get(i).getWidth() == null || list.get(i).getWidth().equals("")) {
            // The target is kept on the holder so that the next bind of this row can clear it.
            viewHolder.target = Glide.with(context)
                    .asBitmap()
                    .load(list.get(i).getWapimg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            //获取封面图片的原始宽高
                            int width = resource.getWidth();
                            // Example: with screenWidth 540 and a 1080x720 bitmap, the scale is
                            // 0.5 and the cover height is 360.
                            int height = resource.getHeight();
                            //算出宽高等比缩放比例
                            double scale = screenWidth * 1.0 / width;
                            //算出缩放后的封面图片高度
                            int intHeight = (int) (scale * height);
                            //获取封面图片控件原始布局
                            ViewGroup.LayoutParams layoutParams = viewHolder.iv_recycle.getLayoutParams();
                            layoutParams.width = screenWidth;
                            layoutParams.height = intHeight;
                            viewHolder.iv_recycle.setLayoutParams(layoutParams);
                        }
                    });
            // The visible image comes from this separate load; the bitmap request above only sizes
            // the view.
            ImageGlide.Image3(viewHolder.iv_recycle, list.get(i).getWapimg());

        } else {
            // Integer.valueOf throws NumberFormatException for a non-numeric width or height.
            // Example: screenWidth 360, width "720" and height "1280" give a scale of 0.5 and a
            // height of 640.
            double scale = screenWidth * 1.0 / Integer.valueOf(list.get(i).getWidth());
            height = (int) (scale * Integer.valueOf(list.get(i).getHeight()));
            ViewGroup.LayoutParams layoutParams = viewHolder.iv_recycle.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = height;
            viewHolder.iv_recycle.setLayoutParams(layoutParams);
            ImageGlide.Image3(viewHolder.iv_recycle, list.get(i).getWapimg());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_recycle, iv_head;
        private TextView tv_watch, tv_name, tv_title;
        /**
         * Pending bitmap-measuring request for this row, or null if none has been made.
         */
        private SimpleTarget<Bitmap> target;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_recycle = itemView.findViewById(R.id.iv_recycle);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_watch = itemView.findViewById(R.id.tv_watch);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void onClick(View view) {
        // getChildAdapterPosition returns NO_POSITION for a view with no current adapter position,
        // and the check below skips those clicks.
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        if (onItemClickListener != null && childAdapterPosition != RecyclerView.NO_POSITION) {
            // The third argument carries the entry's video URL, although the interface calls it
            // id.
            onItemClickListener.onItemClick(view, childAdapterPosition, list.get(childAdapterPosition).getVideourl());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String id);
    }

}
