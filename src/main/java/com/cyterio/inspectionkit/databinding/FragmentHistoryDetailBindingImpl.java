/*
 * Implements the history detail binding: it maps the inflated tree into a three-slot array, wraps
 * the stub and exposes the compose view. A long dirty-flag field, guarded by synchronizing on the
 * instance, records whether a rebind is pending. invalidateAll sets a flag and requests a rebind;
 * executeBindings clears the flags and forwards binding work to the stub's own binding once the
 * stub has one. setVariable accepts a single variable id, routed to setFragment.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.cyterio.inspectionkit.R;

public class FragmentHistoryDetailBindingImpl extends FragmentHistoryDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array: viewStub to 1 and compose to 2, matching
        // the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewStub, 1);
        sViewsWithIds.put(R.id.compose, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHistoryDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree into an array of size 3, one slot per index used below,
        // before the private constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentHistoryDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, so onFieldChange never has anything to track.
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[2]
            , new ViewStubProxy((ViewStub) bindings[1])
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag so the root view no longer carries data-binding metadata.
        this.mboundView0.setTag(null);
        // Lets the stub's future binding inherit this binding as its container once the stub is
        // inflated.
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        // The field initializer for mDirtyFlags runs after super returns, so flags are all set
        // until this call replaces them with 0x2L.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings true until executeBindings resets
                // it.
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
        // Only this variable id is accepted; any other returns false so callers know it was not
        // applied.
        if (4 == variableId) {
            setFragment((com.cyterio.inspectionkit.fragment.OrderDetailFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.cyterio.inspectionkit.fragment.OrderDetailFragment Fragment) {
        // Stores the reference only, with no change to the dirty flags.
        this.mFragment = Fragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before work starts, so an invalidation arriving
            // during execution sets them again and schedules another pass.
            mDirtyFlags = 0;
        }
        // getBinding is null until the stub has been inflated with its own binding, so nothing is
        // forwarded before then.
        if (this.viewStub.getBinding() != null) {
            executeBindingsOn(this.viewStub.getBinding());
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
