/*
 * Fragments inherit a cached root view, a click hook and a navigation helper. They also get hold,
 * which attaches loading, empty and error views to part of the layout and exposes the error view's
 * retry button.
 */
package evrovia.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Fragment 基类：getview() 每个实例只调用一次，视图缓存后复用。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected VaryViewHelper mVaryViewHelper;
    protected Button button;
    private View rootView;

    protected abstract View getview();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated, the same view is returned. It must be detached from its
        // previous container first, because Android refuses to add a view that already has a
        // parent.
        if (rootView == null) {
            rootView = getview();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    public void readyGo(Context context, Class<?> clazz) {
        startActivity(new Intent(context, clazz));
    }

    /**
     * 在 root 中 id 对应的视图上建立加载状态视图，button 为错误视图里的重试按钮
     */
    public void hold(View root, int viewId) {
        View view = root.findViewById(viewId);
        if (mVaryViewHelper == null || mVaryViewHelper.contentView != view) {
            mVaryViewHelper = new VaryViewHelper(view);
            // button is refreshed only when a new helper is built.
            button = mVaryViewHelper.button;
        }
    }
}
