/*
 * Data-binding implementation for the item_inspect_template layout, which declares no variables.
 * The constructor maps the view tree once and passes five views, found by id, to the base class.
 * It keeps the LinearLayout root itself. After that the binding only tracks a dirty flag:
 * invalidateAll sets it and asks for a rebind, and executeBindings clears it without touching any
 * view.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

/**
 * Binds item_inspect_template: the views are found by their ids.
 */
public class ItemInspectTemplateBindingImpl extends ItemInspectTemplateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 1 to 5 feed the base constructor
     * in this order, and slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.costTime, 1);
        sViewsWithIds.put(R.id.mainPic, 2);
        sViewsWithIds.put(R.id.techain, 3);
        sViewsWithIds.put(R.id.tempName, 4);
        sViewsWithIds.put(R.id.tvState, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemInspectTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root slot plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemInspectTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Returns false for every id, since the layout has no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 1, and
     * hasPendingBindings reports true until executeBindings resets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
