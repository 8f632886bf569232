// Replaces PickerView 3's TimePickerView: a Dialog with a DatePicker, returning the chosen Date on submit.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final String TAG = "TimePickerView";
    private final Builder builder;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final DatePicker datePicker = new DatePicker(context);
        // The stub has no default range, so setRangDate must be called before show() or this line
        // throws a NullPointerException; PickerView's own builder falls back to a built-in year
        // range when none is set.
        datePicker.setMinDate(builder.startDate.getTimeInMillis());
        datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        LinearLayout ll_top = new LinearLayout(context);
        ll_top.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_cancel = text(builder.cancelText, builder.cancelColor);
        TextView tv_title = text(builder.titleText, builder.titleColor);
        tv_title.setTextSize(builder.titleSize);
        TextView tv_submit = text(builder.submitText, builder.submitColor);
        ll_top.addView(tv_cancel);
        ll_top.addView(tv_title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ll_top.addView(tv_submit);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // setType is ignored, so even when hour or minute wheels are asked for, the
                // returned Date is the picked day at local midnight, because clear() zeroes every
                // other field first.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                dialog.dismiss();
                builder.listener.onTimeSelect(calendar.getTime(), null);
            }
        });
        LinearLayout ll_root = new LinearLayout(context);
        ll_root.setOrientation(LinearLayout.VERTICAL);
        ll_root.addView(ll_top);
        ll_root.addView(datePicker);
        dialog.setContentView(ll_root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
    }

    private TextView text(String s, int color) {
        TextView tv = new TextView(builder.context);
        int pad = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(s);
        tv.setTextColor(color);
        return tv;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String cancelText, submitText, titleText;
        private int titleColor, submitColor, cancelColor, titleSize;
        private boolean outSideCancelable;
        private Calendar startDate, endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        // setType, setContentSize, isCyclic, setLabel, isCenterLabel, isDialog: the DatePicker has no such settings
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setTitleSize(int size) {
            titleSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
