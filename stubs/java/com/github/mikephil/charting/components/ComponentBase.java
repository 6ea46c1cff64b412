// Stand-in for MPAndroidChart v3.0.x's ComponentBase (com.github.mikephil.charting.components): a chart part that can
// be switched off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
