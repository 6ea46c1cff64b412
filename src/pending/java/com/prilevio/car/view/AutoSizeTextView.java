/*
 * A single-line text view that shrinks its font at draw time until the text fits the view's width
 * minus padding. onDraw caches the first text size and width it sees and resets the paint to that
 * size on every draw. It then steps down by 0.1 px, or by 0.01 px once the overflow is under 50
 * px.
 */
package com.prilevio.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSizeTextView extends AppCompatTextView {

    private float defaultTextSize = 0;
    private int maxWidth = 0;
    private Boolean isAutoZoom = true;

    public AutoSizeTextView(Context context) {
        super(context);
        // Single line, so the width from measureText matches the one drawn line.
        setSingleLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        if (defaultTextSize == 0) {
            defaultTextSize = getTextSize();
        }
        paint.setTextSize(defaultTextSize);
        if (isAutoZoom) {
            if (maxWidth == 0) {
                // The width taken on the first draw is reused for every later draw.
                maxWidth = getWidth();
            }
            float mTextWidth = paint.measureText(getText().toString());
            float suggest = maxWidth - getPaddingLeft() - getPaddingRight();
            float textSize = defaultTextSize;
            // Shrink the text until it fits, in finer steps when close
            while (mTextWidth > suggest && textSize > 0.1) {
                double dataPar = 0.1;
                if (mTextWidth - suggest < 50) {
                    dataPar = 0.01;
                }
                textSize -= dataPar;
                paint.setTextSize(textSize);
                mTextWidth = paint.measureText(getText().toString());
            }
        }
        super.onDraw(canvas);
    }
}
