/*
 * Connects the seven id-bearing views of fragment_rework_record to the fields of
 * FragmentReworkRecordBinding: one ImageView, five TextViews and a RecyclerView. The views are
 * found once at construction through an eight-slot array from mapBindings. Slots 1–7 go to the
 * superclass, and slot 0 is kept as the root LinearLayout. A single dirty-flag word tracks whether
 * a pass is pending. The constructor sets it through invalidateAll and only executeBindings clears
 * it.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

/**
 * Binds fragment_rework_record: the views are found by their ids.
 */
public class FragmentReworkRecordBindingImpl extends FragmentReworkRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers run in id-name order, and the super call below reads bindings[1] through
        // bindings[7] in that same order.
        sViewsWithIds.put(R.id.mainPic, 1);
        sViewsWithIds.put(R.id.mileage, 2);
        sViewsWithIds.put(R.id.plateNo, 3);
        sViewsWithIds.put(R.id.rvReworks, 4);
        sViewsWithIds.put(R.id.server, 5);
        sViewsWithIds.put(R.id.serviceTime, 6);
        sViewsWithIds.put(R.id.vehicleName, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentReworkRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: slot 0 for the root and slots 1–7 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentReworkRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout. A view of another type under one of
        // these ids throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x1 and requests a first pass.
        // hasPendingBindings reports true until that pass runs.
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
        // Returns false for every id, telling the caller that no variable was taken.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags under the lock that invalidateAll and hasPendingBindings use.
        // After this, hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set. The field initializer runs before the constructor body, so
     * invalidateAll then narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
