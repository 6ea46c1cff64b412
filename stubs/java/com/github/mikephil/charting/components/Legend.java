// Stand-in for MPAndroidChart v3.0.x's Legend (com.github.mikephil.charting.components): the data set labels and
// colours under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
