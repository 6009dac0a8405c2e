/*
 * Draws a horizontal track with three evenly spaced stops and a larger white knob on the selected
 * stop. It turns each touch into the nearest stop index. stopX maps an index to an x coordinate
 * inside the padding, and stopAt inverts that by rounding. onTouchEvent stores the result in
 * position, redraws, and forwards it to the listener according to the action.
 */
package com.mx.milerex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with three stops (0, 1, 2); touches report the stop under the finger.
 */
public class MySeekBar extends View {
    private static final int STOPS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;
    private ResponseOnTouch responseOnTouch;

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    private float radius() {
        // The knob radius is a quarter of the view height, so the knob's diameter is half the
        // height.
        return getHeight() / 4f;
    }

    private float stopX(int stop) {
        // Insets both ends by the knob diameter so the knob is not clipped at the first or last
        // stop. Example: width 300, no padding and height 40 give radius 10 and stops at 20, 150
        // and 280.
        float left = getPaddingLeft() + radius() * 2;
        float right = getWidth() - getPaddingRight() - radius() * 2;
        return left + (right - left) * stop / (STOPS - 1);
    }

    private int stopAt(float x) {
        float step = (stopX(STOPS - 1) - stopX(0)) / (STOPS - 1);
        // A step of zero or less means the view is too narrow or not yet laid out, so every touch
        // maps to stop 0. Otherwise rounding picks the nearest stop: with stops at 20/150/280, x
        // 90 gives round(70/130) = 1.
        int stop = step <= 0 ? 0 : Math.round((x - stopX(0)) / step);
        // Clamps touches beyond either end, for example an x left of the first stop, to 0 or 2.
        return Math.max(0, Math.min(STOPS - 1, stop));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float r = radius();
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(r / 2);
        canvas.drawLine(stopX(0), y, stopX(STOPS - 1), y, paint);
        for (int i = 0; i < STOPS; i++) {
            canvas.drawCircle(stopX(i), y, r / 2, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(stopX(position), y, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // position updates on every action, including cancel, but only down, move and up notify
        // the listener.
        position = stopAt(event.getX());
        invalidate();
        if (responseOnTouch != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    responseOnTouch.onTouchDown(position);
                    break;
                case MotionEvent.ACTION_MOVE:
                    responseOnTouch.onTouchMove(position);
                    break;
                case MotionEvent.ACTION_UP:
                    responseOnTouch.onTouchResponse(position);
                    break;
            }
        }
        // Consuming every event keeps the later move and up events of the gesture coming to this
        // view.
        return true;
    }

    public interface ResponseOnTouch {
        void onTouchResponse(int position);

        void onTouchMove(int position);

        void onTouchDown(int position);
    }
}
