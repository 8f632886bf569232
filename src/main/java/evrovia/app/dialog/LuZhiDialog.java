/*
 * Two-button confirmation that reports a yes only through EventBus. What the deletion means is
 * left to the subscriber. Closing without confirming posts nothing.
 */
package evrovia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.utils.LuZhiEvent;

/**
 * 删除上一段视频的确认框。确定时发送 LuZhiEvent("1", 0)。
 */
public class LuZhiDialog extends Dialog {

    private Context context;
    private String text;

    public LuZhiDialog(Context context, int themeResId, String text) {
        super(context, themeResId);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_luzhi);
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subscribers receive type "1" with a zero value. The cancel button and back press
                // close the dialog without posting.
                EventBus.getDefault().post(new LuZhiEvent("1", 0));
                dismiss();
            }
        });
    }
}
