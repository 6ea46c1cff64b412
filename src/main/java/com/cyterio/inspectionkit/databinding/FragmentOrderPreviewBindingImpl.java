/*
 * Binds the order preview layout to an OrderPreviewFragment, whose only bound behaviour is click
 * handling. The constructor maps the layout's views into an 18-slot array, hands them to the
 * superclass fields, then marks everything dirty. setFragment stores the fragment and sets a dirty
 * bit. executeBindings reads and clears the bits under the instance lock, then wires a shared
 * OnClickListenerImpl that forwards clicks to the fragment onto confirmBtn and imgSignature.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class FragmentOrderPreviewBindingImpl extends FragmentOrderPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to fixed slots 4 through 17 of the bindings array. Slots 0 to 3 hold
        // views not listed here: the root FrameLayout, the inner LinearLayout, imgSignature and
        // confirmBtn.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.orderView, 6);
        sViewsWithIds.put(R.id.ll_dashBoard, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.main_pic, 9);
        sViewsWithIds.put(R.id.rvDashboard, 10);
        sViewsWithIds.put(R.id.ll_faced, 11);
        sViewsWithIds.put(R.id.title1, 12);
        sViewsWithIds.put(R.id.carView, 13);
        sViewsWithIds.put(R.id.rvFaced, 14);
        sViewsWithIds.put(R.id.rvNormal, 15);
        sViewsWithIds.put(R.id.orderProtocol, 16);
        sViewsWithIds.put(R.id.btnSign, 17);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Created lazily in executeBindings and reused on every later rebind, so the same listener
     * object stays attached to both views.
     */
    private OnClickListenerImpl mFragmentOnClickAndroidViewViewOnClickListener;

    public FragmentOrderPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 18 must cover the highest slot index used, which is 17 for btnSign.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentOrderPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the superclass constructor. Slot 4 may be null, and in that
        // case header is passed as null instead of binding the included ReportHeader layout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (com.cyterio.inspectionkit.view.ZCButton) bindings[3]
            , (bindings[4] != null) ? com.cyterio.inspectionkit.databinding.ReportHeaderBinding.bind((android.view.View) bindings[4]) : null
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.cyterio.inspectionkit.view.RoundImageView) bindings[9]
            , (android.widget.FrameLayout) bindings[16]
            , (com.cyterio.inspectionkit.view.PropertyInfoView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the tags on the views this class binds directly, now that they have been mapped
        // into the array.
        this.confirmBtn.setTag(null);
        this.imgSignature.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings pass, so the click listeners are set even before a
        // fragment arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the initial all-ones value becomes 0x2, the bit that
                // forces a full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the 0x2 full-invalidate bit left from
        // construction.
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
        // Only variable id 4 is accepted. Any other id returns false and changes nothing.
        if (4 == variableId) {
            setFragment((com.cyterio.inspectionkit.fragment.OrderPreviewFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.cyterio.inspectionkit.fragment.OrderPreviewFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 records that the fragment changed; executeBindings tests it together with
            // 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and resets the flags under the lock, so a setFragment that races with this
        // pass sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyterio.inspectionkit.fragment.OrderPreviewFragment fragment = mFragment;
        OnClickListenerImpl fragmentOnClickListener = null;

        // Mask 0x3 covers both the fragment bit and the full-invalidate bit. For example, after
        // construction the flags are 0x2, so with no fragment the listener stays null and neither
        // view gets a click handler. setFragment(f) then leaves 0x1 and the shared listener is
        // attached.
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {
            // one listener instance is reused across rebinds
            if (mFragmentOnClickAndroidViewViewOnClickListener == null) {
                mFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            fragmentOnClickListener = mFragmentOnClickAndroidViewViewOnClickListener.setValue(fragment);
        }
        // Runs even when fragment is null, so clearing the fragment detaches the previous listener
        // from both views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.confirmBtn.setOnClickListener(fragmentOnClickListener);
            this.imgSignature.setOnClickListener(fragmentOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.fragment.OrderPreviewFragment value;
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.fragment.OrderPreviewFragment value) {
            this.value = value;
            // Returning null for a null fragment makes the caller install no listener, rather than
            // one with nothing to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Both bound views route to the fragment's single onClick, which must tell them apart
            // by the view passed in.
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
