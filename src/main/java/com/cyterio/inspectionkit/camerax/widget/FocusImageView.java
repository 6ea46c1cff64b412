/*
 * Draws a square outline whose colour shows the focus state: white while focusing, then a success
 * or failure colour. startFocus moves and shows it and arms a 3 s hide. A result recolours it and
 * re-arms the hide at 1 s, and destroy hides it at once. All hiding goes through one posted
 * runnable, which is cancelled before each re-arm so only the latest timer fires.
 */
package com.cyterio.inspectionkit.camerax.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The focus ring of the camera previews: shown centred on the tapped point while focusing, green
 * on success, red on failure, and hidden shortly after when set to disappear.
 */
public class FocusImageView extends AppCompatImageView {
    private static final long DISAPPEAR_DELAY = 1000;
    private static final int COLOR_FOCUSING = Color.WHITE;
    private static final int COLOR_SUCCESS = Color.rgb(0x2E, 0xC4, 0x6B);
    private static final int COLOR_FAILED = Color.rgb(0xE5, 0x39, 0x35);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * When false, the ring stays shown after the result until destroy is called.
     */
    private boolean disappear = true;
    private final Runnable hide = () -> setVisibility(GONE);

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(COLOR_FOCUSING);
        setVisibility(GONE);
    }

    /** Whether the ring hides itself after the focus result. */
    public void setDisappear(boolean disappear) {
        this.disappear = disappear;
    }

    public void startFocus(Point point) {
        // Drops a pending hide from an earlier tap so it can't hide this new ring early.
        removeCallbacks(hide);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // Centres the view on the point: an 80 px wide ring tapped at x 200 gets a left margin
            // of 160. A parent without margin params leaves the ring where it was laid out.
            margins.leftMargin = point.x - params.width / 2;
            margins.topMargin = point.y - params.height / 2;
            setLayoutParams(margins);
        }
        paint.setColor(COLOR_FOCUSING);
        setVisibility(VISIBLE);
        invalidate();
        if (disappear) postDelayed(hide, DISAPPEAR_DELAY * 3);
    }

    public void onFocusSuccess() {
        showResult(COLOR_SUCCESS);
    }

    public void onFocusFailed() {
        showResult(COLOR_FAILED);
    }

    private void showResult(int color) {
        paint.setColor(color);
        invalidate();
        removeCallbacks(hide);
        if (disappear) postDelayed(hide, DISAPPEAR_DELAY);
    }

    public void destroy() {
        removeCallbacks(hide);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole line inside the view's bounds.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
