// Stand-in for MPAndroidChart v3.0.x's IDataSet (com.github.mikephil.charting.interfaces.datasets).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
    String getLabel();

    List<T> getEntries();

    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor(int index);

    boolean isVisible();
}
