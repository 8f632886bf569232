/*
 * Wraps one RecyclerView item view and caches child lookups by view id. Callers then fill the row
 * through chained setters, each returning this. The first getView for an id runs findViewById, and
 * later calls reuse the stored view. setImageByUrl loads through Glide with the Context given at
 * creation.
 */
package evrovia.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    private Context context;
    private SparseArray<View> views;

    /**
     * Private, so instances come only from getRecyclerHolder.
     */
    private BaseRecyclerHolder(Context context,View itemView){
        super(itemView);
        this.context=context;
        // Initial capacity 8, which is not a limit: the SparseArray grows as more ids are cached.
        views=new SparseArray<>(8);
    }

    public static BaseRecyclerHolder
    getRecyclerHolder(Context context,View itemView){
        return new BaseRecyclerHolder(context,itemView);
    }

    /**
     * Returns the live cache itself, so anything put into it here changes later getView results.
     */
    public SparseArray<View> getViews() {
        return views;
    }

    /**
     * If the id is not in the item view, null is stored and returned, and the next call searches
     * again because the null check fails. The cast is unchecked, so asking for the wrong view type
     * fails with ClassCastException where the result is assigned.
     */
    public <T extends View> T getView(int viewId){
        View view=views.get(viewId);
        if (view == null){
            view=itemView.findViewById(viewId);
            views.put(viewId,view);
        }
        return (T)view;
    }

    public BaseRecyclerHolder setText(int viewId,String text){
        // A missing id makes textView null, and the next line then throws NullPointerException.
        TextView textView=getView(viewId);
        textView.setText(text);
        return this;
    }

    public BaseRecyclerHolder setImageResource(int viewId,int resId){
        ImageView imageView=getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseRecyclerHolder setImageBitmap(int viewId,Bitmap bitmap){
        ImageView imageView=getView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public BaseRecyclerHolder setImageByUrl(int viewId,String url){
        ImageView imageView=getView(viewId);
        Glide.with(context).load(url).into(imageView);
        return this;
    }
}
