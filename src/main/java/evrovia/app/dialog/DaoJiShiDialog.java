/*
 * Bottom dialog whose seek bar covers the seconds left before the 60-second cap. The chosen stop
 * second is the seconds already recorded plus the bar's progress. It reports only through
 * EventBus, so the recording screen must subscribe to LuZhiEvent.
 */
package evrovia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import evrovia.app.R;
import evrovia.app.utils.LuZhiEvent;

/**
 * 倒计时拍摄：选择拍到第几秒自动暂停（已录秒数到 60 秒），开始时发送 LuZhiEvent("3", 秒数)；
 * 取消时发送 LuZhiEvent("2", 0)，让录制页恢复底部栏和进度条。
 */
public class DaoJiShiDialog extends Dialog {

    private static final int MAX_SECONDS = 60;
    private int luZhiSeconds;
    private int shiChang;

    public DaoJiShiDialog(Context context, int themeResId, int luZhiSeconds) {
        super(context, themeResId);
        this.luZhiSeconds = luZhiSeconds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_daojishi);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
    }

    private void initView() {
        final TextView tv_shiChang = (TextView) findViewById(R.id.tv_shiChang);
        SeekBar sb_shiChang = (SeekBar) findViewById(R.id.sb_shiChang);
        // The listener is attached after setProgress below, so the starting value and text are set
        // by hand to match the bar at its maximum.
        shiChang = MAX_SECONDS;
        tv_shiChang.setText("拍到 " + shiChang + " 秒自动暂停");
        // With 23 seconds recorded, the bar runs from 0 to 37 and starts at 37, meaning a stop at
        // 60. Dragging it to 10 gives a stop at 33.
        sb_shiChang.setMax(MAX_SECONDS - luZhiSeconds);
        sb_shiChang.setProgress(MAX_SECONDS - luZhiSeconds);
        sb_shiChang.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is mapped back to an absolute second, so the event carries the stop
                // time rather than the remaining length.
                shiChang = luZhiSeconds + i;
                tv_shiChang.setText("拍到 " + shiChang + " 秒自动暂停");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs on back press and on the cancel button, since both cancel the dialog. The
                // start button dismisses instead, so only its own event is sent.
                EventBus.getDefault().post(new LuZhiEvent("2", 0));
            }
        });
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new LuZhiEvent("3", shiChang));
                dismiss();
            }
        });
    }
}
