/*
 * Concrete binding for fragment_construct_job: it maps six ID'd views plus the root into a
 * seven-slot array and passes them to the parent constructor in the parent's field order. Its one
 * variable, a ConstructJobFragment, is stored by setActivity, reached either directly or through
 * setVariable with variable ID 1. executeBindings does not read that variable and only clears the
 * dirty flags that invalidateAll sets before it requests a rebind.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyterio.inspectionkit.R;

public class FragmentConstructJobBindingImpl extends FragmentConstructJobBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, so these six IDs take slots 1 to 6, giving the size 7 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.stateJob, 1);
        sViewsWithIds.put(R.id.preview_report, 2);
        sViewsWithIds.put(R.id.rvJobs, 3);
        sViewsWithIds.put(R.id.empty_view, 4);
        sViewsWithIds.put(R.id.loadingView, 5);
        sViewsWithIds.put(R.id.addBtn, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public FragmentConstructJobBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentConstructJobBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order rather than slot order: addBtn comes first
        // but sits in slot 6, and stateJob comes last from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // clears it.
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
        // ID 1 is the only one accepted; any other ID returns false, telling the caller the
        // variable was not taken.
        if (1 == variableId) {
            setActivity((com.cyterio.inspectionkit.fragment.ConstructJobFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.cyterio.inspectionkit.fragment.ConstructJobFragment Activity) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing reads the bound variable, so clearing the flags is the whole step.
            mDirtyFlags = 0;
        }
    }
}
