/*
 * Builds filled rectangle drawables in code, with a single corner radius, a radius per corner, or
 * a radius plus a one-dp outline; each call returns a new GradientDrawable.
 */
package com.cyterio.inspectionkit.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
    /**
     * corner is applied as a pixel radius to all four corners.
     */
    public static Drawable getShape(int color, int corner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(corner);
        return gradientDrawable;
    }

    /**
     * A filled rectangle with its own radius per corner (radii as GradientDrawable takes them:
     * top-left, top-right, bottom-right, bottom-left, two values each).
     */
    public static Drawable getMultiShape(int color, float[] radii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(radii);
        return gradientDrawable;
    }

    /**
     * Stroke width is 1dp converted to pixels by DensityUtil, while corner is taken as pixels
     * unchanged.
     */
    public static Drawable getMultiShape(int color, int corner, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(DensityUtil.dp2px(1.0F), strokeColor);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(corner);
        return gradientDrawable;
    }
}
