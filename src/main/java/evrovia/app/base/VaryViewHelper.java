/*
 * Swaps one status view at a time into the content view's slot in its parent, reusing the content
 * view's layout params. The content is hidden with GONE so it keeps its index. currentView tracks
 * which status view is attached, and showDataView detaches it.
 */
package evrovia.app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import evrovia.app.R;

/**
 * 加载中/空/错误视图切换：状态视图插在内容视图的位置上，内容视图隐藏但留在原处。
 */
public class VaryViewHelper {
    View contentView;
    Button button;
    private ViewGroup parent;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private View currentView;

    public VaryViewHelper(View contentView) {
        this.contentView = contentView;
        // The content view must already have a parent here, because every status view is added to
        // and removed from it.
        parent = (ViewGroup) contentView.getParent();
        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        loadingView = inflater.inflate(R.layout.layout_vary_loading, parent, false);
        emptyView = inflater.inflate(R.layout.layout_vary_empty, parent, false);
        errorView = inflater.inflate(R.layout.layout_vary_error, parent, false);
        button = (Button) errorView.findViewById(R.id.bt_retry);
    }

    public void showLoadingView() {
        showView(loadingView);
    }

    public void showEmptyView(String msg) {
        ((TextView) emptyView.findViewById(R.id.tv_vary_empty)).setText(msg);
        showView(emptyView);
    }

    public void showErrorView() {
        showView(errorView);
    }

    public void showDataView() {
        if (currentView != null) {
            parent.removeView(currentView);
            currentView = null;
        }
        contentView.setVisibility(View.VISIBLE);
    }

    private void showView(View view) {
        if (currentView == view) {
            return;
        }
        if (currentView != null) {
            parent.removeView(currentView);
        }
        // Inserting at the content's index places the status view just before it. With the content
        // GONE, the status view takes its place on screen.
        parent.addView(view, parent.indexOfChild(contentView), contentView.getLayoutParams());
        contentView.setVisibility(View.GONE);
        currentView = view;
    }
}
