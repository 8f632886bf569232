/*
 * Runs a countdown on a TextView once start() is called. Each tick makes the view unclickable and
 * shows the remaining whole seconds; 59,500 ms shows 59 because of integer division. onFinish
 * makes the view clickable again and restores the retry text and the original background.
 */
package evrovia.app.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import evrovia.app.R;

public class TimeCount extends CountDownTimer {
    private TextView view;


    public TimeCount(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view=view;
    }

    @Override
    public void onFinish() {
        view.setClickable(true);
        view.setText("重新获取");
        view.setTextSize(14);
        view.setBackgroundResource(R.drawable.tv_bg_login);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        view.setTextSize(14);
        view.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        view.setBackgroundResource(R.drawable.tv_bg_getcode);
    }
}
