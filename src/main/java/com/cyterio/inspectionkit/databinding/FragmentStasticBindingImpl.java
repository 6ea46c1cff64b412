/*
 * Concrete binding for fragment_stastic: it walks the inflated tree once, places each view in a
 * slot of a ten-entry array, and hands the slots to the parent constructor as typed fields. The
 * layout declares no variables or expressions, so the dirty-flag cycle of invalidateAll,
 * requestRebind and executeBindings only sets and clears a flag and writes nothing to the views.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class FragmentStasticBindingImpl extends FragmentStasticBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to array slots. Slot 0 is left for the root LinearLayout, which
        // mapBindings fills without an entry here, so the slots run from 0 to 9 and the array
        // needs length 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.role, 1);
        sViewsWithIds.put(R.id.llGroup, 2);
        sViewsWithIds.put(R.id.day, 3);
        sViewsWithIds.put(R.id.week, 4);
        sViewsWithIds.put(R.id.month, 5);
        sViewsWithIds.put(R.id.lltime, 6);
        sViewsWithIds.put(R.id.dateInfo, 7);
        sViewsWithIds.put(R.id.refresh, 8);
        sViewsWithIds.put(R.id.rvItems, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentStasticBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run first so that its result can be passed through this() and on to
        // super().
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentStasticBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means no observable fields are tracked. Each index matches the map above; for
        // example, R.id.dateInfo was put at 7, so bindings[7] becomes dateInfo.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RadioButton) bindings[5]
            , (com.cyterio.inspectionkit.view.CustomRefresh) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.RadioButton) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root. setRootTag then stores this
        // binding on the root, so the binding can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write consistent with hasPendingBindings and executeBindings, which
        // read and reset the flag under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no layout variables, so nothing is stored, and true is returned for any id and
        // value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags; no view is touched, because the layout has no bound expressions.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
