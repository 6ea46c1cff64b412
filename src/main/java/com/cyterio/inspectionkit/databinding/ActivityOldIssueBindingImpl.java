/*
 * Implements the old_issue binding. mapBindings fills a three-slot array: slot 0 is the root
 * LinearLayout, slot 1 an optional included toolbar, and slot 2 the RecyclerView, which is located
 * through the id map built in the static block. The activity variable is only stored.
 * executeBindings has nothing to write into the views and just clears the dirty mask that
 * construction and invalidateAll set.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class ActivityOldIssueBindingImpl extends ActivityOldIssueBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps R.id.rvOldIssue to slot 2 so mapBindings can place that view by its id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvOldIssue, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final com.cyterio.inspectionkit.databinding.ToolBarBinding mboundView01;

    public ActivityOldIssueBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, the toolbar include, and the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityOldIssueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // A missing slot 1 leaves mboundView01 null instead of failing.
        this.mboundView01 = bindings[1] != null ? com.cyterio.inspectionkit.databinding.ToolBarBinding.bind((View) bindings[1]) : null;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 1 is the activity variable; other ids are reported as not set.
        if (1 == variableId) {
            setActivity((com.cyterio.inspectionkit.activity.OldIssueActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.cyterio.inspectionkit.activity.OldIssueActivity Activity) {
        // No dirty bit or rebind is requested, since no view in this binding reads the activity.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the mask is the whole pass, which makes hasPendingBindings return false until
        // the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
