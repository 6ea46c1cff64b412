/*
 * Concrete binding for item_service_subject that holds no variables or expressions. The
 * constructor collects the layout's views through mapBindings into a twelve-slot array. It passes
 * ten of them to the base constructor, binds the divider view through DividerLineBinding, and
 * marks everything dirty. The dirty flags are guarded by synchronized(this). executeBindings only
 * clears them, so rebind passes change no view state.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyterio.inspectionkit.R;

public class ItemServiceSubjectBindingImpl extends ItemServiceSubjectBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 2 through 11 come from here.
        // For example, R.id.addBtn maps to 7, and bindings[7] is passed as addBtn in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_pic, 2);
        sViewsWithIds.put(R.id.tempName, 3);
        sViewsWithIds.put(R.id.techain, 4);
        sViewsWithIds.put(R.id.ll_maintenance, 5);
        sViewsWithIds.put(R.id.maintenceInfo, 6);
        sViewsWithIds.put(R.id.addBtn, 7);
        sViewsWithIds.put(R.id.editImage, 8);
        sViewsWithIds.put(R.id.confirmBtn, 9);
        sViewsWithIds.put(R.id.reportBtn, 10);
        sViewsWithIds.put(R.id.arrow, 11);
    }
    // views
    @Nullable
    private final com.cyterio.inspectionkit.databinding.DividerLineBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;

    public ItemServiceSubjectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size, covering slots 0 to 11. Slots 0 and 1 are not in the id table.
        // They are read as the root LinearLayout and as the view handed to
        // DividerLineBinding.bind.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemServiceSubjectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The divider binding is created only when slot 1 was filled; otherwise the field stays
        // null, which matches its @Nullable mark.
        this.mboundView0 = bindings[1] != null ? com.cyterio.inspectionkit.databinding.DividerLineBinding.bind((android.view.View) bindings[1]) : null;
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the slot-0 layout; setRootTag then associates this binding with root.
        this.mboundView01.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so the first executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because this binding tracks nothing else.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id, stores nothing and reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observed field ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags under the lock; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
