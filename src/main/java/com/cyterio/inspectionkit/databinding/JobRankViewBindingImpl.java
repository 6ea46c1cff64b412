/*
 * Holds the views of a job-rank row and runs the data-binding dirty-flag cycle over them. The
 * public constructor has mapBindings fill a slot array from the inflated tree, placing each view
 * by sViewsWithIds, and the private constructor passes those slots to the superclass as typed
 * views. invalidateAll sets mDirtyFlags, hasPendingBindings tests it and executeBindings clears
 * it, each under the object's lock.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class JobRankViewBindingImpl extends JobRankViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the 14
     * ids take slots 1 to 14; for example R.id.avatar goes to slot 1, which is later cast to the
     * ImageView argument.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.techanName, 2);
        sViewsWithIds.put(R.id.rankNumber, 3);
        sViewsWithIds.put(R.id.timeFormat4, 4);
        sViewsWithIds.put(R.id.lastMonthRank, 5);
        sViewsWithIds.put(R.id.countPlanned, 6);
        sViewsWithIds.put(R.id.timeFormat1, 7);
        sViewsWithIds.put(R.id.lastMonthPlanned, 8);
        sViewsWithIds.put(R.id.countConstructed, 9);
        sViewsWithIds.put(R.id.timeFormat2, 10);
        sViewsWithIds.put(R.id.lastMonthConstructed, 11);
        sViewsWithIds.put(R.id.planRate, 12);
        sViewsWithIds.put(R.id.timeFormat3, 13);
        sViewsWithIds.put(R.id.lastMonthPlanRate, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public JobRankViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count: the root plus the 14 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private JobRankViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which matches onFieldChange never
        // reporting a change; a cast throws if the view at a slot has another type.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field starts with all bits set, so the binding counts as pending even before this
        // call schedules the first rebind.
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
        // Any variable id is accepted and true returned, but nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass: no view is written, and hasPendingBindings
            // returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
