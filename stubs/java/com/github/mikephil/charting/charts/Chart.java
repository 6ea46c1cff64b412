// Stand-in for MPAndroidChart v3.0.x's chart base (com.github.mikephil.charting.charts): a View that draws the data it
// is given in a plain way: left axis with labels and grid, x labels, the data (drawn by the
// subclass), values written at the entries, the description; y grows in with animateY; a
// horizontal zoom from the view-port matrix can be dragged; a tap selects the nearest entry.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * Kept for its settings but never drawn here; MPAndroidChart draws the right axis whenever it
     * is enabled, which it is by default.
     */
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Description mDescription = new Description();
    /**
     * Never drawn in this stub, while MPAndroidChart draws the legend by default.
     */
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChartValueSelectedListener selectionListener;
    private String noDataText = "No chart data available.";
    private int maxVisibleValueCount = 100;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean drawGridBackground;
    protected float mPhaseY = 1f;
    private float lastTouchX;
    private float downX;

    // content area and ranges of the last draw
    protected float left, top, right, bottom;
    protected float xMin, xMax, yMin, yMax;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * No effect, nor has setScaleEnabled: this stub has no pinch or scale gesture, only a
     * horizontal drag of an existing zoom, while in MPAndroidChart these switch those gestures on.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Extra room on each side of the x range (bars need half a bar). */
    protected float xPadding() {
        return 0f;
    }

    private void computeRanges() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
            yMin = 0;
            yMax = 1;
        }
        yMin = Math.min(yMin, 0f);
        if (mAxisLeft.hasAxisMinimum()) yMin = mAxisLeft.getAxisMinimum();
        if (mAxisLeft.hasAxisMaximum()) yMax = mAxisLeft.getAxisMaximum();
        else yMax += (yMax - yMin) * mAxisLeft.getSpaceTop() / 100f;
        if (yMax <= yMin) yMax = yMin + 1;
        // Axis minimum and maximum only widen the data's x range here; in MPAndroidChart they set
        // the range exactly, so data outside it is cut off.
        if (mXAxis.hasAxisMinimum()) xMin = Math.min(xMin, mXAxis.getAxisMinimum());
        if (mXAxis.hasAxisMaximum()) xMax = Math.max(xMax, mXAxis.getAxisMaximum());
        xMin -= xPadding();
        xMax += xPadding();
        if (xMax <= xMin) xMax = xMin + 1;
    }

    protected float toPixelX(float x) {
        float width = (right - left) * mViewPortHandler.getScaleX();
        return left + mViewPortHandler.getTransX() + (x - xMin) / (xMax - xMin) * width;
    }

    protected float toPixelY(float y) {
        return bottom - (y * mPhaseY - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText(noDataText, getWidth() / 2f - mTextPaint.measureText(noDataText) / 2, getHeight() / 2f, mTextPaint);
            return;
        }
        computeRanges();
        float textH = mTextPaint.getTextSize();
        left = getPaddingLeft() + (mAxisLeft.isEnabled() ? mTextPaint.measureText(mAxisLeft.getFormattedLabel(yMax)) + textH : textH);
        right = getWidth() - getPaddingRight() - textH;
        top = getPaddingTop() + textH * 1.5f;
        bottom = getHeight() - getPaddingBottom() - (mXAxis.isEnabled() ? textH * 2.5f : textH);
        if (right <= left || bottom <= top) return;

        if (drawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        drawYAxis(canvas);
        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        drawXAxis(canvas);
        drawData(canvas);
        drawValues(canvas);
        canvas.restore();
        if (mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            canvas.drawText(mDescription.getText(), right - mTextPaint.measureText(mDescription.getText()), bottom - textH / 2, mTextPaint);
        }
    }

    private void drawYAxis(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        int count = mAxisLeft.getLabelCount();
        for (int i = 0; i < count; i++) {
            // Labels split yMin..yMax evenly, e.g. 0..12 with 5 labels gives 0, 3, 6, 9, 12, with
            // none of the rounding to tidy steps that MPAndroidChart does.
            float value = yMin + (yMax - yMin) * i / (count - 1);
            float py = bottom - (value - yMin) / (yMax - yMin) * (bottom - top);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(left, py, right, py, mPaint);
            }
            if (mAxisLeft.isEnabled()) {
                String label = mAxisLeft.getFormattedLabel(value);
                canvas.drawText(label, left - mTextPaint.measureText(label) - 4, py + mTextPaint.getTextSize() / 3, mTextPaint);
            }
        }
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(left, top, left, bottom, mPaint);
        canvas.drawLine(left, bottom, right, bottom, mPaint);
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : Math.max(1f, (xMax - xMin) / mXAxis.getLabelCount());
        float start = (float) Math.ceil(xMin / step) * step;
        for (float x = start; x <= xMax; x += step) {
            float px = toPixelX(x);
            if (px < left - 1 || px > right + 1) continue;
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(px, top, px, bottom, mPaint);
            }
            String label = mXAxis.getFormattedLabel(x);
            canvas.save();
            canvas.rotate(mXAxis.getLabelRotationAngle(), px, bottom + mTextPaint.getTextSize() * 1.2f);
            canvas.drawText(label, px - mTextPaint.measureText(label) / 2, bottom + mTextPaint.getTextSize() * 1.2f, mTextPaint);
            canvas.restore();
        }
    }

    protected abstract void drawData(Canvas canvas);

    private void drawValues(Canvas canvas) {
        // Unlike MPAndroidChart, the limit is not multiplied by the horizontal zoom, so zooming in
        // does not bring the values back.
        if (!mData.isDrawValuesEnabled() || mData.getEntryCount() > maxVisibleValueCount) return;
        Paint p = new Paint(mTextPaint);
        p.setTextSize(mData.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
        IValueFormatter formatter = mData.getValueFormatter();
        int index = 0;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, index, mViewPortHandler)
                        : mAxisLeft.getFormattedLabel(e.getY());
                if (text == null) continue;
                canvas.drawText(text, toPixelX(e.getX()) - p.measureText(text) / 2, toPixelY(e.getY()) - 4, p);
            }
            index++;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && mViewPortHandler.getScaleX() > 1f) {
                    float minTrans = -(right - left) * (mViewPortHandler.getScaleX() - 1f);
                    float trans = mViewPortHandler.getTransX() + event.getX() - lastTouchX;
                    mViewPortHandler.setTransX(Math.max(minTrans, Math.min(0f, trans)));
                    invalidate();
                }
                lastTouchX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < 10) selectNearest(event.getX());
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

    /**
     * Always takes the entry nearest in x across all sets, with no distance limit and no highlight
     * drawn; MPAndroidChart draws the highlight and clears it when the same value is tapped again.
     */
    private void selectNearest(float px) {
        if (selectionListener == null) return;
        Entry best = null;
        int bestSet = -1;
        float bestDist = Float.MAX_VALUE;
        int index = 0;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                float d = Math.abs(toPixelX(e.getX()) - px);
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                    bestSet = index;
                }
            }
            index++;
        }
        if (best == null) selectionListener.onNothingSelected();
        else selectionListener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
    }
}
