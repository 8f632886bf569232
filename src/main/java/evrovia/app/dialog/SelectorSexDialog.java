/*
 * Bottom sheet with two choices. The dialog keeps nothing; the screen that opened it learns the
 * pick only from the EditEvent it receives through EventBus.
 */
package evrovia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.utils.EditEvent;

/**
 * 选择性别，选中后发送 EditEvent("1", "男"/"女")。
 */
public class SelectorSexDialog extends Dialog implements View.OnClickListener {

    public SelectorSexDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_sex);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.tv_man).setOnClickListener(this);
        findViewById(R.id.tv_woman).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two gender rows post. The cancel row and any other view fall through to the
        // dismiss below.
        switch (view.getId()) {
            case R.id.tv_man:
                EventBus.getDefault().post(new EditEvent("1", "男"));
                break;
            case R.id.tv_woman:
                EventBus.getDefault().post(new EditEvent("1", "女"));
                break;
        }
        // Every click closes the dialog, whether or not an event was posted.
        dismiss();
    }
}
