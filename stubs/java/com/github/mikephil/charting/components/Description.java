// Stand-in for MPAndroidChart v3.0.x's Description (com.github.mikephil.charting.components): a text drawn in the
// chart's lower right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }
}
