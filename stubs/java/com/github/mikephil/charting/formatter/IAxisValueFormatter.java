// Stand-in for MPAndroidChart v3.0.x's IAxisValueFormatter (com.github.mikephil.charting.formatter): an axis label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);

    int getDecimalDigits();
}
