/*
 * Asks the user to confirm an action. Cancel only closes the dialog, while confirm posts a
 * LuZhiEvent on the default EventBus and then closes it.
 */
package evrovia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.utils.LuZhiEvent;

public class QuitLuZhiDialog extends Dialog {

    private Context context;
    private String text;

    public QuitLuZhiDialog(Context context, int themeResId, String text) {
        super(context, themeResId);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dilog_quitluzhi);
        initView();
    }

    private void initView() {
        // Cancel posts nothing, so subscribers only hear about a confirmation.
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the fixed tag "5" and the value 0; whichever subscriber
                // handles LuZhiEvent decides what the confirmation does.
                EventBus.getDefault().post(new LuZhiEvent("5", 0));
                dismiss();
            }
        });
    }
}
