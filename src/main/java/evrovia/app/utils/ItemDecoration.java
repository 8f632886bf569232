/*
 * Spaces grid columns by span-index parity: items in even span indexes get no left inset, items in
 * odd ones get the configured gap on the left, and every item gets the same gap below. The dp
 * value is converted to px on each call using the stored context's display metrics.
 */
package evrovia.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private int decoration;

    public ItemDecoration(Context context, int decoration) {
        this.context = context;
        this.decoration = decoration;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This cast throws ClassCastException when the list uses any other layout manager.
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        //getSpanIndex 获取列位置
        int index = params.getSpanIndex();

        //先获取 TypedValue 在把dp值转为px
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                decoration, context.getResources().getDisplayMetrics());

        //如果是偶数
        if (index % 2 == 0) {
            outRect.left = 0;
        }else{
            outRect.left = px;
        }

        outRect.bottom = px;

    }
}
