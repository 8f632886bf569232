/*
 * Every screen inherits this setup. The screen is registered with AppManager on create and removed
 * on destroy, and a swipe-back helper is attached whose gesture starts disabled until
 * setSwipeBackEnable(true) is called. onClick is an empty hook for subclasses to override.
 */
package evrovia.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import evrovia.app.utils.AppManager;

/**
 * 所有页面的基类：点击监听、页面跳转、加载状态视图、右滑返回（默认关闭）。
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected VaryViewHelper mVaryViewHelper;
    private SwipeBackActivityHelper mSwipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created here because both onPostCreate and setSwipeBackEnable dereference
        // it.
        mSwipeBackHelper = new SwipeBackActivityHelper(this);
        mSwipeBackHelper.onActivityCreate();
        mSwipeBackHelper.getSwipeBackLayout().setEnableGesture(false);
        AppManager.addActivity(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackHelper.onPostCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
    }

    public void readyGo(Context context, Class<?> clazz) {
        startActivity(new Intent(context, clazz));
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackHelper.getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * 在 id 对应的视图上建立加载状态视图
     */
    public void hold(int viewId) {
        View view = findViewById(viewId);
        // A new helper is built only when the target view has changed. Calling hold again with the
        // same id keeps the existing state views and whichever one is currently shown.
        if (mVaryViewHelper == null || mVaryViewHelper.contentView != view) {
            mVaryViewHelper = new VaryViewHelper(view);
        }
    }
}
