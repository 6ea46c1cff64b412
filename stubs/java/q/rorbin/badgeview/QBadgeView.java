// Stand-in for BadgeView's QBadgeView (q.rorbin.badgeview): draws a red rounded badge with white
// text over the bound target (in the target's overlay), placed by gravity and offset.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private float padding;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private View target;
    private final BadgeDrawable drawable = new BadgeDrawable();

    public QBadgeView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(px(11, TypedValue.COMPLEX_UNIT_SP));
        backgroundPaint.setColor(0xFFE84E40);
        padding = px(5, TypedValue.COMPLEX_UNIT_DIP);
    }

    private float px(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    @Override
    public Badge bindTarget(View targetView) {
        // This stub draws the badge as a drawable in the target's overlay and leaves the view tree
        // unchanged, unlike BadgeView, whose bindTarget puts the target and the badge view
        // together in a container that takes the target's place in its parent. Here the QBadgeView
        // itself is never attached or drawn, and setting a null target just removes the drawable
        // from the old target's overlay.
        if (target != null) target.getOverlay().remove(drawable);
        target = targetView;
        if (target != null) {
            target.getOverlay().add(drawable);
            target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> refresh());
            refresh();
        }
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? px(size, TypedValue.COMPLEX_UNIT_SP) : size);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? px(padding, TypedValue.COMPLEX_UNIT_DIP) : padding;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? px(offsetX, TypedValue.COMPLEX_UNIT_DIP) : offsetX;
        this.offsetY = isDpValue ? px(offsetY, TypedValue.COMPLEX_UNIT_DIP) : offsetY;
        refresh();
        return this;
    }

    private void refresh() {
        if (target == null) return;
        drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        drawable.invalidateSelf();
        target.invalidate();
    }

    /** The badge box inside a w x h area. */
    private RectF badgeRect(int w, int h) {
        String shown = text == null ? "" : text;
        Rect textBounds = new Rect();
        textPaint.getTextBounds(shown, 0, shown.length(), textBounds);
        float bh = textBounds.height() + 2 * padding;
        float bw = Math.max(bh, textPaint.measureText(shown) + 2 * padding);
        Rect out = new Rect();
        Gravity.apply(gravity, (int) bw, (int) bh, new Rect(0, 0, w, h),
                (int) offsetX, (int) offsetY, out, getLayoutDirection());
        return new RectF(out);
    }

    private final class BadgeDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            if (text == null) return;
            Rect b = getBounds();
            RectF r = badgeRect(b.width(), b.height());
            float radius = r.height() / 2;
            canvas.drawRoundRect(r, radius, radius, backgroundPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float x = r.centerX() - textPaint.measureText(text) / 2;
            float y = r.centerY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, x, y, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            backgroundPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
