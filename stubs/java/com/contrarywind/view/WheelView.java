// Stand-in for WheelView (com.contrarywind.view): a scrolling wheel over a WheelAdapter's items
// (shown with toString), built on the platform NumberPicker; reports the selected index.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends FrameLayout {

    private final NumberPicker picker;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Fires on every step NumberPicker reports, mid-fling included, while the library's
        // WheelView reports once the wheel stops.
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(newVal);
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] values = new String[count];
            for (int i = 0; i < count; i++) values[i] = String.valueOf(adapter.getItem(i));
            picker.setDisplayedValues(values);
        }
        picker.setWrapSelectorWheel(cyclic);
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        picker.setWrapSelectorWheel(cyclic);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public int getCurrentItem() {
        return picker.getValue();
    }

    public void setCurrentItem(int index) {
        picker.setValue(index);
    }
}
