// Stand-in for MPAndroidChart v3.0.x's YAxis (com.github.mikephil.charting.components).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency dependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getPosition() {
        return position;
    }

    /** Space above the highest value, in percent of the range. */
    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }
}
