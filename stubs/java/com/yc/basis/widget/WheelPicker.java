// Stand-in for the maker's base library com.yc.basis (not served by any registry): a vertical wheel that
// shows a few items around the current one; dragging moves the current item by whole rows.
package com.yc.basis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker<T> extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float defaultItemHeight;
    private final float textSize;
    private List<T> dataList = new ArrayList<>();
    private int currentPosition;
    private float downY;
    private int downPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        defaultItemHeight = 40 * density;
        textSize = 16 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
    }

    public void setDataList(List<T> list) {
        dataList = list == null ? new ArrayList<>() : list;
        currentPosition = clamp(currentPosition);
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, dataList.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (textSize * 4), widthMeasureSpec);
        int height = resolveSize((int) (defaultItemHeight * VISIBLE), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** Row height: the view's height shared by the visible rows. */
    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE : defaultItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int half = VISIBLE / 2;
        for (int offset = -half; offset <= half; offset++) {
            int position = currentPosition + offset;
            if (position < 0 || position >= dataList.size()) {
                continue;
            }
            boolean current = offset == 0;
            paint.setTextSize(current ? textSize * 1.25f : textSize);
            paint.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setColor(current ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            float y = centerY + offset * itemHeight;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(dataList.get(position)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = currentPosition;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int position = clamp(downPosition + Math.round((downY - event.getY()) / itemHeight()));
                if (position != currentPosition) {
                    currentPosition = position;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
