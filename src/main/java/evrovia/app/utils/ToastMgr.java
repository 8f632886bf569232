/*
 * The single enum constant gives one instance; each call shows a short toast through the
 * application context.
 */
package evrovia.app.utils;

import android.widget.Toast;

import evrovia.app.base.MyApplication;

/**
 * 全局提示：ToastMgr.builder.display("...")
 */
public enum ToastMgr {
    builder;

    public void display(String text) {
        Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT).show();
    }
}
