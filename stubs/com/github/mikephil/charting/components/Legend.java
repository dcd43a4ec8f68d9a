// Stand-in for MPAndroidChart (v2 API), which no package registry serves: whether a chart draws
// its legend (each label with its colour).
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
