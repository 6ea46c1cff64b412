/*
 * Binds the order subject layout to an OrderSubjectFragment by sending clicks on five controls to
 * the fragment. The constructor fills an 11-slot view array, passes the views up to the base
 * fields, then forces a full rebind. setFragment sets dirty bit 0x1. executeBindings takes and
 * clears the bits under the lock, then attaches one shared forwarding listener, or null, to
 * addBtn, backBtn, confirmBtn, rlNumber and searchBtn.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class FragmentOrderSubjectBindingImpl extends FragmentOrderSubjectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Fixes slots 6 to 10 for views found by id. Slots 0 to 5 hold the root LinearLayout and
        // the five clickable views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_search, 6);
        sViewsWithIds.put(R.id.tabLayout, 7);
        sViewsWithIds.put(R.id.viewPager, 8);
        sViewsWithIds.put(R.id.selectedBtn, 9);
        sViewsWithIds.put(R.id.selectNumber, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created on the first rebind that has a fragment, then reused, so all five views share one
     * instance.
     */
    private OnClickListenerImpl mFragmentOnClickAndroidViewViewOnClickListener;

    public FragmentOrderSubjectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 11 must exceed the highest slot index, which is 10 for selectNumber.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentOrderSubjectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the FragmentOrderSubjectBinding constructor exactly; a swapped
        // slot would fail the cast or bind the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[8]
            );
        // Clears the tags of the directly bound views after they have been mapped.
        this.addBtn.setTag(null);
        this.backBtn.setTag(null);
        this.confirmBtn.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlNumber.setTag(null);
        this.searchBtn.setTag(null);
        setRootTag(root);
        // Queues the initial executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the starting all-ones value with 0x2, the full-invalidate bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit, from either setFragment or invalidateAll, is still unprocessed.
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
        // Id 4 is the only variable accepted. Any other id returns false and leaves mFragment as
        // it was.
        if (4 == variableId) {
            setFragment((com.cyterio.inspectionkit.fragment.OrderSubjectFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.cyterio.inspectionkit.fragment.OrderSubjectFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // OR keeps any full-invalidate bit still pending from an earlier call.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed field by field, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing inside the lock means a concurrent setFragment lands in the next
        // pass, not this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyterio.inspectionkit.fragment.OrderSubjectFragment fragment = mFragment;
        OnClickListenerImpl fragmentOnClickListener = null;

        // Either bit in 0x3 triggers rewiring. For example, with flags 0x1 and a non-null fragment
        // the shared listener is pointed at it; with flags 0x2 and no fragment the listener stays
        // null.
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {
            // one listener instance is reused across rebinds
            if (mFragmentOnClickAndroidViewViewOnClickListener == null) {
                mFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            fragmentOnClickListener = mFragmentOnClickAndroidViewViewOnClickListener.setValue(fragment);
        }
        // Also runs with a null fragment, which removes the click handlers from all five views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.addBtn.setOnClickListener(fragmentOnClickListener);
            this.backBtn.setOnClickListener(fragmentOnClickListener);
            this.confirmBtn.setOnClickListener(fragmentOnClickListener);
            this.rlNumber.setOnClickListener(fragmentOnClickListener);
            this.searchBtn.setOnClickListener(fragmentOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.fragment.OrderSubjectFragment value;
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.fragment.OrderSubjectFragment value) {
            this.value = value;
            // A null return keeps a listener from being installed when there is no fragment to
            // receive clicks.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Each of the five views calls the same fragment onClick, which must tell them apart
            // by the view argument.
            value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
