// Stand-in for MPAndroidChart v3.0.x's BarChart (com.github.mikephil.charting.charts): draws each entry as a bar of
// the data's bar width, coloured by its data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /**
     * Stored, never read: values always sit just above the entry, where MPAndroidChart puts them
     * inside the bar when false.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * No effect: half-bar x padding is always added, which MPAndroidChart does only after
     * setFitBars(true).
     */
    public void setFitBars(boolean enabled) {
    }

    @Override
    protected float xPadding() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = toPixelX(e.getX() - half);
                float r = toPixelX(e.getX() + half);
                if (drawBarShadow) {
                    mPaint.setColor(0x22000000);
                    canvas.drawRect(l, top, r, bottom, mPaint);
                }
                mPaint.setColor(set.getColor(i));
                float y0 = toPixelY(0f);
                float y1 = toPixelY(e.getY());
                canvas.drawRect(l, Math.min(y0, y1), r, Math.max(y0, y1), mPaint);
            }
        }
    }
}
