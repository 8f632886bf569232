/*
 * Draws, on each onDraw, a grey full ring, a coloured arc for progress out of max starting at the
 * top, and a centred percentage label. setProgress triggers a redraw; the other setters take
 * effect on the next draw.
 */
package evrovia.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比。
 */
public class RoundProgressBar extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int circleColor = 0xFFD1D1D1;
    private int circleProgressColor = 0xFF259B24;
    private int textColor = 0xFF259B24;
    private float textSize = 15;
    private float roundWidth = 5;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses width only, so the view is assumed square; a taller view leaves space below.
        float centre = getWidth() / 2f;
        // Inset by half the stroke so the ring stays inside the view: width 100 and stroke 5 give
        // centre 50 and radius 47.5.
        float radius = centre - roundWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleColor);
        canvas.drawCircle(centre, centre, radius, paint);

        paint.setColor(circleProgressColor);
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
        // -90 degrees starts at 12 o'clock; progress 25 of 100 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Integer division truncates: progress 2 of max 3 shows 66%.
        String text = progress * 100 / max + "%";
        canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 2 - paint.descent() / 2, paint);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate, so this may be called from a background thread such as a download
        // callback.
        postInvalidate();
    }
}
