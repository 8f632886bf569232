/*
 * Shows a list of comments, or a single placeholder row when the list is empty. getItemCount
 * reports one row for an empty list and getItemViewType then marks it empty, so onCreateViewHolder
 * inflates the empty layout and onBindViewHolder leaves that row alone. For real rows it fills in
 * the name, star count and content, appends the comment time in grey, loads the avatar and passes
 * taps on the like icon to the registered listener.
 */
package evrovia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import evrovia.app.R;
import evrovia.app.model.GetCommentModel;
import evrovia.app.utils.ImageGlide;

public class RecycleViewCommentAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_EMPTY = 0;
    /**
     * Only the reference is stored, so changes the caller makes to this list show up after a
     * notify call.
     */
    private List<GetCommentModel.DataBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public RecycleViewCommentAdapter(Context context, List<GetCommentModel.DataBean> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The int argument is the view type from getItemViewType, not a position.
        if (i == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_commont_empty, viewGroup, false);
           // The placeholder has nothing to bind, so a bare anonymous holder is enough.
           return new RecyclerView.ViewHolder(view) {
            };

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rv_commont, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The instanceof test skips the placeholder holder, which has none of these views.
        if (viewHolder instanceof  ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            holder.tv_name.setText(list.get(i).getUserName());
            holder.tv_dianZhan_comment.setText(list.get(i).getComNumStar());
            holder.tv_content.setText(list.get(i).getComContent());
            holder.iv_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The comment's star count is passed as the third argument, which the
                        // interface calls id.
                        onItemClickListener.onItemClick(view, i, list.get(i).getComNumStar());
                    }
                }
            });
            // Content and time are joined with two tabs so that one TextView can show both.
            SpannableString spannableString = new SpannableString(list.get(i).getComContent() + "\t\t" + list.get(i).getComTime());
            // The grey span starts right after the content. For example, content "Nice" (length 4)
            // gives a span from 4 to the end, so the tabs and time turn grey and the content keeps
            // its default colour.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9c9c9c")), list.get(i).getComContent().length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_content.setText(spannableString);
            ImageGlide.Circle_Image(holder.iv_head_comment, list.get(i).getFace());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head_comment, iv_dianzan;
        TextView tv_name, tv_content, tv_dianZhan_comment;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head_comment = (ImageView) itemView.findViewById(R.id.iv_head_comment);
            iv_dianzan = (ImageView) itemView.findViewById(R.id.iv_dianzan);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_dianZhan_comment = (TextView) itemView.findViewById(R.id.tv_dianZhan_comment);
        }
    }

    @Override
    public int getItemCount() {

        // An empty list still reports one row, so the placeholder is shown.
        return list.size() == 0 ? 1 : list.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, so every row has the same type.
        return list.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback for like-icon taps. It receives the clicked view, the adapter position and the star
     * count.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String id);
    }
}
