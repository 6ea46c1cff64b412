/*
 * Builds the fragment_construct_report binding. mapBindings fills a four-slot array from the
 * inflated tree, with the RelativeLayout root at slot 0 and the views whose ids are in
 * sViewsWithIds at slots 1 to 3. The private constructor hands slots 1 to 3 to the base type. The
 * binding's only state is mDirtyFlags, which invalidateAll sets, executeBindings resets and
 * hasPendingBindings checks, all under this object's lock.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;

/**
 * Binds fragment_construct_report. It has no variables, so binding only clears its flags.
 */
public class FragmentConstructReportBindingImpl extends FragmentConstructReportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is editBtn, 2 is resReport, 3 is shareBtn, matching the casts below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editBtn, 1);
        sViewsWithIds.put(R.id.resReport, 2);
        sViewsWithIds.put(R.id.shareBtn, 3);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentConstructReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentConstructReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields; the three casts must follow the base constructor's parameter order.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (RecyclerView) bindings[2]
            , (TextView) bindings[3]
            );
        // Throws ClassCastException if the layout's root is not a RelativeLayout.
        this.mboundView0 = (RelativeLayout) bindings[0];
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
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All ones when the field is initialised; the constructor's invalidateAll then sets 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
