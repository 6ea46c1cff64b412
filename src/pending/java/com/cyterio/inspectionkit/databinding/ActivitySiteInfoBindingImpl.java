/*
 * Connects a SiteInfoActivity to the bound views through the data binding runtime. The constructor
 * collects the views into a 16-slot array, hands them to the superclass and forces a first pass.
 * setActivity sets a dirty bit and requests a rebind. executeBindings then reads and clears the
 * bits under a lock and gives eight views one shared OnClickListenerImpl that forwards clicks to
 * the activity's onDelayClick, or no listener at all when the activity is null.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyterio.inspectionkit.R;

public class ActivitySiteInfoBindingImpl extends ActivitySiteInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps seven view IDs to slots 9 to 15 of the array mapBindings fills. R.id.rvCodes, for
        // instance, lands in slot 14, which the constructor casts to MyRecycleView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 9);
        sViewsWithIds.put(R.id.rvOptions, 10);
        sViewsWithIds.put(R.id.customIssue, 11);
        sViewsWithIds.put(R.id.rvCustomTrb, 12);
        sViewsWithIds.put(R.id.ll_Code, 13);
        sViewsWithIds.put(R.id.rvCodes, 14);
        sViewsWithIds.put(R.id.llbottom, 15);
    }
    // listeners
    private OnClickListenerImpl mActivityOnDelayClickAndroidViewViewOnClickListener;

    public ActivitySiteInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivitySiteInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast from a fixed slot, so the slot numbers must agree with
        // sViewsWithIds; a view of another type in a slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (com.cyterio.inspectionkit.view.MyRecycleView) bindings[14]
            , (com.cyterio.inspectionkit.view.MyRecycleView) bindings[12]
            , (com.cyterio.inspectionkit.view.MyRecycleView) bindings[10]
            , (android.widget.TextView) bindings[3]
            );
        this.addBtn.setTag(null);
        this.backBtn.setTag(null);
        this.cancelBtn.setTag(null);
        this.cancelResultBtn.setTag(null);
        this.confirmBtn.setTag(null);
        this.container.setTag(null);
        this.failedBtn.setTag(null);
        this.loadObd.setTag(null);
        this.siteName.setTag(null);
        setRootTag(root);
        // Runs the first pass even if setActivity is never called, so the listeners are set once
        // from a null activity.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value with bit 0x2,
                // which lies inside the 0x3 mask that executeBindings tests.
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
        // Only variable ID 1 is accepted, and its value must be a SiteInfoActivity or null, or the
        // cast throws. Any other ID returns false and changes nothing.
        if (1 == variableId) {
            setActivity((com.cyterio.inspectionkit.activity.SiteInfoActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.cyterio.inspectionkit.activity.SiteInfoActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock. A setActivity that arrives mid-pass then
        // sets a fresh bit and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyterio.inspectionkit.activity.SiteInfoActivity activity = mActivity;
        android.view.View.OnClickListener activityOnDelayClickAndroidViewViewOnClickListener = null;
        if ((dirtyFlags & 0x3L) != 0) {



                // One OnClickListenerImpl is created on first use and reused; setValue repoints it
                // at the current activity and returns it. A null activity leaves the listener
                // null, so the calls below remove the click listeners.
                if (activity != null) {
                    // read activity::onDelayClick
                    activityOnDelayClickAndroidViewViewOnClickListener = (((mActivityOnDelayClickAndroidViewViewOnClickListener == null) ? (mActivityOnDelayClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnDelayClickAndroidViewViewOnClickListener).setValue(activity));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.addBtn.setOnClickListener(activityOnDelayClickAndroidViewViewOnClickListener);
            this.backBtn.setOnClickListener(activityOnDelayClickAndroidViewViewOnClickListener);
            this.cancelBtn.setOnClickListener(activityOnDelayClickAndroidViewViewOnClickListener);
            this.cancelResultBtn.setOnClickListener(activityOnDelayClickAndroidViewViewOnClickListener);
            this.confirmBtn.setOnClickListener(activityOnDelayClickAndroidViewViewOnClickListener);
            this.failedBtn.setOnClickListener(activityOnDelayClickAndroidViewViewOnClickListener);
            this.loadObd.setOnClickListener(activityOnDelayClickAndroidViewViewOnClickListener);
            this.siteName.setOnClickListener(activityOnDelayClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.activity.SiteInfoActivity value;
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.activity.SiteInfoActivity value) {
            this.value = value;
            // Returns null for a null activity so no view gets a listener that would dereference
            // null on click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on, since one instance serves all eight views.
            this.value.onDelayClick(arg0); 
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
