/*
 * Connects the scan screen's views to a ScanFragment. It keeps a bit set, mDirtyFlags: 0x1 means
 * the view-type field changed, 0x2 the horizental field changed, 0x4 a new fragment was set, and
 * 0x8 a full invalidation. The setters and observable callbacks only set bits and request a
 * rebind. executeBindings later reads and clears the bits, and in that one pass it applies click
 * listeners, tip text and tip visibility.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class FragmentScanVinBindingImpl extends FragmentScanVinBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 6 to 11 of the bindings array; tagged views fill slots 0 to 5,
        // and every index must stay below the 12 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.preview_image, 6);
        sViewsWithIds.put(R.id.scanView, 7);
        sViewsWithIds.put(R.id.camera_crop_container, 8);
        sViewsWithIds.put(R.id.cropView, 9);
        sViewsWithIds.put(R.id.animLine, 10);
        sViewsWithIds.put(R.id.camera_option, 11);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * A single listener, created lazily and reused on every rebind, that all three buttons share.
     */
    private OnClickListenerImpl mFragmentOnClickAndroidViewViewOnClickListener;

    public FragmentScanVinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 12 slots and fills them from the root before the private constructor casts
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentScanVinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed fields: view type uses local id 0 and horizental uses
        // local id 1.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[9]
            , (com.luck.picture.lib.photoview.PhotoView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        this.cameraTake.setTag(null);
        this.closeBtn.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.rotateBtn.setTag(null);
        this.tips.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so every view is set even if no fragment is ever assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed, because 0x8 alone already selects every
                // update group in executeBindings.
                mDirtyFlags = 0x8L;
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
        // Variable id 4 is the only one accepted, and a value of the wrong type throws
        // ClassCastException. Any other id returns false so the caller knows nothing was stored.
        if (4 == variableId) {
            setFragment((com.cyterio.inspectionkit.fragment.ScanFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.cyterio.inspectionkit.fragment.ScanFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // A new fragment brings new observable fields, so bit 0x4 refreshes the listeners, the
            // text and the visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because updateRegistration in executeBindings tied local id 0 to
                // the view-type field.
                return onChangeFragmentViewType((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeFragmentHorizental((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragmentViewType(androidx.databinding.ObservableField<java.lang.Integer> FragmentViewType, int fieldId) {
        // Only property id 0 marks the bit; ObservableField reports that id on set, and any other
        // id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentHorizental(androidx.databinding.ObservableField<java.lang.Boolean> FragmentHorizental, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 reruns only the visibility group: 0x2 & 0xe is nonzero, while 0x2 &
                    // 0xd is zero, so the tip text is left as it is.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a change that arrives mid-pass
            // sets fresh bits for the next rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyterio.inspectionkit.fragment.ScanFragment fragment = mFragment;
        OnClickListenerImpl fragmentOnClickListener = null;
        java.lang.String mboundView1Text = null;
        java.lang.String tipsText = null;
        int mboundView1Visibility = 0;
        int tipsVisibility = 0;

        // Example: after invalidateAll the flags are 0x8, which falls within 0xc, 0xd and 0xe, so
        // all three groups run. A view-type change alone gives 0x1, which meets only 0xd, so only
        // the text updates.
        if ((dirtyFlags & 0xfL) != 0) {
            // With a null fragment the listener stays null, and the buttons below lose their click
            // handler.
            if ((dirtyFlags & 0xcL) != 0 && fragment != null) {
                // the listener instance is cached and pointed at the current fragment
                if (mFragmentOnClickAndroidViewViewOnClickListener == null) {
                    mFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                fragmentOnClickListener = mFragmentOnClickAndroidViewViewOnClickListener.setValue(fragment);
            }

            if ((dirtyFlags & 0xdL) != 0) {
                androidx.databinding.ObservableField<java.lang.Integer> fragmentViewType = null;
                if (fragment != null) {
                    fragmentViewType = fragment.getViewType();
                }
                // Points the observer at the current fragment's field, so later set calls arrive
                // in onFieldChange under local id 0.
                updateRegistration(0, fragmentViewType);

                // view type 2 shows the VIN tip, any other the plate tip
                boolean fragmentViewTypeIsVin = ViewDataBinding.safeUnbox(fragmentViewType != null ? fragmentViewType.get() : null) == 2;
                if (fragmentViewTypeIsVin) {
                        dirtyFlags |= 0x280L;
                }
                else {
                        dirtyFlags |= 0x140L;
                }

                // Both text views get the same string. A null field or null value unboxes to 0,
                // which selects the plate tip.
                mboundView1Text = fragmentViewTypeIsVin ? mboundView1.getResources().getString(R.string.vin_tip) : mboundView1.getResources().getString(R.string.plate_tip);
                tipsText = fragmentViewTypeIsVin ? tips.getResources().getString(R.string.vin_tip) : tips.getResources().getString(R.string.plate_tip);
            }

            if ((dirtyFlags & 0xeL) != 0) {
                androidx.databinding.ObservableField<java.lang.Boolean> fragmentHorizental = null;
                if (fragment != null) {
                    fragmentHorizental = fragment.getHorizental();
                }
                updateRegistration(1, fragmentHorizental);

                boolean fragmentHorizentalGet = ViewDataBinding.safeUnbox(fragmentHorizental != null ? fragmentHorizental.get() : null);
                if (fragmentHorizentalGet) {
                        dirtyFlags |= 0x820L;
                }
                else {
                        dirtyFlags |= 0x410L;
                }

                // Exactly one of the two text views is shown: true shows tips and hides
                // mboundView1, and false does the reverse.
                tipsVisibility = fragmentHorizentalGet ? android.view.View.VISIBLE : android.view.View.GONE;
                mboundView1Visibility = fragmentHorizentalGet ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Because the three buttons share one listener, the fragment's onClick has to tell
            // them apart by the view it receives.
            this.cameraTake.setOnClickListener(fragmentOnClickListener);
            this.closeBtn.setOnClickListener(fragmentOnClickListener);
            this.rotateBtn.setOnClickListener(fragmentOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mboundView1Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tips, tipsText);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.mboundView1.setVisibility(mboundView1Visibility);
            this.tips.setVisibility(tipsVisibility);
        }
    }
    /**
     * Forwards clicks to the stored fragment. setValue returns null for a null fragment, so it
     * never hands out a listener with no target.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.fragment.ScanFragment value;
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.fragment.ScanFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    /**
     * Every bit starts set until the constructor's invalidateAll narrows the flags to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
