/*
 * Stand-in for the contrarywind WheelView library (not served): a wheel of its adapter's items
 * that keeps the selected index and tells the listener when it changes; it draws the selected item's text.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    /** The number of rows the wheel shows. */
    private int N = 11;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the item, as a user's turn of the wheel does. */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        if (listener != null) listener.onItemSelected(currentItem);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextColorCenter(int color) {
        paint.setColor(color);
    }

    public void setTextColorOut(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setLineSpacingMultiplier(float multiplier) {
    }

    public void setCyclic(boolean cyclic) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || currentItem >= adapter.getItemsCount()) return;
        canvas.drawText(String.valueOf(adapter.getItem(currentItem)), 0, getHeight() / 2f, paint);
    }
}
