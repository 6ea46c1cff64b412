/*
 * Concrete binding for the activity_work_items layout that sends clicks from five views to the
 * bound activity. The public constructor maps the view tree into an 11-slot array, and the private
 * one passes those views up, clears tags and schedules a first rebind. setActivity and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears the flags under the lock and, when either bit is set, installs one shared
 * OnClickListenerImpl on addBtn, backBtn, confirmBtn, rlNumber and searchBtn, or installs null
 * when there is no activity.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class ActivityWorkItemsBindingImpl extends ActivityWorkItemsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the five views without click handling are mapped by id, to slots 6 to 10; slots 0
        // to 5 are filled without this map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_search, 6);
        sViewsWithIds.put(R.id.tabLayout, 7);
        sViewsWithIds.put(R.id.viewPager, 8);
        sViewsWithIds.put(R.id.selectedBtn, 9);
        sViewsWithIds.put(R.id.selectNumber, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;

    public ActivityWorkItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is one more than the highest slot index used, 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityWorkItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Slots 0 to 5 are exactly the views whose tags are cleared here: the root, addBtn,
        // backBtn, confirmBtn, rlNumber and searchBtn.
        this.addBtn.setTag(null);
        this.backBtn.setTag(null);
        this.confirmBtn.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlNumber.setTag(null);
        this.searchBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind; bit 0x1 is the activity-changed bit set by
                // setActivity.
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
        if (1 == variableId) {
            setActivity((com.cyterio.inspectionkit.activity.ConstructItemActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.cyterio.inspectionkit.activity.ConstructItemActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // The flag is set before the rebind is requested so executeBindings sees the change;
            // 0x1 falls inside the 0x3 mask checked there.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of bindable property 1, the same id that setVariable routes to
        // setActivity.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock keeps any flags set while this method runs for
            // the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyterio.inspectionkit.activity.ConstructItemActivity activity = mActivity;
        android.view.View.OnClickListener activityOnClickAndroidViewViewOnClickListener = null;

        // Example: flags 0x2 from invalidateAll with no activity set skip this branch, so the
        // listener stays null.
        if (((dirtyFlags & 0x3L) != 0) && activity != null) {
            // read activity::onClick
            activityOnClickAndroidViewViewOnClickListener = (((mActivityOnClickAndroidViewViewOnClickListener == null) ? (mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickAndroidViewViewOnClickListener).setValue(activity));
        }
        // Runs even when activity is null, so clearing the activity also removes listeners
        // installed earlier.
        if ((dirtyFlags & 0x3L) != 0) {
            this.addBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.backBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.confirmBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.rlNumber.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.searchBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.activity.ConstructItemActivity value;
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.activity.ConstructItemActivity value) {
            this.value = value;
            // Returning null for a null value lets the caller install no listener rather than one
            // with nothing to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // A click on any of the five views goes to the activity's onClick, with the clicked
            // view as the argument.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
