// Stand-in for MPAndroidChart v3.0.x's ViewPortHandler (com.github.mikephil.charting.utils): the chart's zoom and
// scroll, as a matrix (only its x scale and x translation are used).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {

    private final Matrix touchMatrix = new Matrix();
    private final float[] values = new float[9];

    public Matrix getMatrixTouch() {
        return touchMatrix;
    }

    /** Takes newMatrix as the zoom/scroll; redraws the chart when invalidate is true. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        touchMatrix.set(newMatrix);
        if (getScaleX() < 1f) touchMatrix.setScale(1f, 1f);
        if (invalidate && chart != null) chart.invalidate();
        return touchMatrix;
    }

    public float getScaleX() {
        touchMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getTransX() {
        touchMatrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public void setTransX(float transX) {
        touchMatrix.getValues(values);
        values[Matrix.MTRANS_X] = transX;
        touchMatrix.setValues(values);
    }
}
