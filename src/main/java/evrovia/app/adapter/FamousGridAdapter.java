/*
 * Supplies image cells for a grid-style AdapterView from a caller-owned list of FamousModel
 * entries. It keeps a ViewHolder in each view's tag so that inflated views can be reused.
 */
package evrovia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import evrovia.app.R;
import evrovia.app.model.FamousModel;
import evrovia.app.utils.ImageGlide;
import evrovia.app.utils.ImageUtils;

public class FamousGridAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private List<FamousModel.DataBean> list;

    private Context context;

    public FamousGridAdapter(List<FamousModel.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override public int getCount() {
        return list.size();
    }

    @Override public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * The position itself serves as the id, so the ids shift whenever items are inserted or
     * removed.
     */
    @Override public long getItemId(int i) {
        return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A view is inflated only when none is offered for reuse; otherwise the holder stored in
        // its tag is reused, which skips findViewById.
        if (view == null) {
            holder = new ViewHolder();
            // With a null parent, layout_ attributes on the layout's root are not applied, so the
            // cell's size is set in code below.
            view = layoutInflater.inflate(R.layout.item_grideview_famous, null);
            holder.imageView = view.findViewById(R.id.iv);
            // 设置tag （holder为自定义的属性）
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Sizing runs on every call rather than only on inflation, so reused views are remeasured
        // too.
        ImageUtils.remeasureViewWithHeights(holder.imageView, 3, 10, 40);
        ImageGlide.Image(holder.imageView,
                list.get(i).getImgview());
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView tv_connet;
    }
}
