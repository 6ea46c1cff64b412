/*
 * Finds the process-inspect views once, then installs one shared click listener that forwards taps
 * to the bound activity. mapBindings fills a 13-slot array. Slots 0 to 6 are views marked with
 * binding tags, and slots 7 to 12 come from the id table below; the constructor passes these to
 * the parent's fields. setActivity and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later reads and clears those bits under the object lock and updates the
 * listeners when either bit was set.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class ActivityProcessInspectBindingImpl extends ActivityProcessInspectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. These views have ids but no binding
        // expressions, so mapBindings finds them by id instead of by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.ivState, 8);
        sViewsWithIds.put(R.id.tvState, 9);
        sViewsWithIds.put(R.id.selectAllBtn, 10);
        sViewsWithIds.put(R.id.tabLayout, 11);
        sViewsWithIds.put(R.id.rvSite, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 2 in the bindings array. It gets the same click listener as the buttons but has no id,
     * so it is held here rather than as a public field.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    // OnClickListener
    @Nullable
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;
    /**
     * Bit 0x1 means the activity changed and 0x2 means rebind everything. Starting at -1 sets
     * every bit until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityProcessInspectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityProcessInspectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: addSite is slot 5, backBtn 1, previewBtn 6,
        // quickBtn 4 and searchBtn 3. The other views use slots 7 to 12 from the id table.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (com.androidkun.xtablayout.XTabLayout) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        this.addSite.setTag(null);
        this.backBtn.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.previewBtn.setTag(null);
        this.quickBtn.setTag(null);
        this.searchBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced. The listener update still
                // runs, because both bits fall under the 0x3 mask checked in executeBindings.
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
        // 1 is the generated id of the "activity" variable
        if (1 == variableId) {
            setActivity((com.cyterio.inspectionkit.activity.ProcessInspectActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.cyterio.inspectionkit.activity.ProcessInspectActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so a setActivity that arrives during
            // this pass sets new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyterio.inspectionkit.activity.ProcessInspectActivity activity = mActivity;
        com.cyterio.inspectionkit.databinding.ActivityProcessInspectBindingImpl.OnClickListenerImpl activityOnClickAndroidViewViewOnClickListener = null;

        // For example, after setActivity(a), dirtyFlags is 0x1 and 0x1 & 0x3 is nonzero. The
        // single cached listener is created on first use, pointed at a and attached below. If
        // activity is null, the local listener stays null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (activity != null) {
                    // read activity.onClick(android.view.View)
                    activityOnClickAndroidViewViewOnClickListener = (mActivityOnClickAndroidViewViewOnClickListener == null) ? (mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickAndroidViewViewOnClickListener;
                    activityOnClickAndroidViewViewOnClickListener = activityOnClickAndroidViewViewOnClickListener.setValue(activity);
                }
        }
        // All six views share one listener, so the activity's onClick must tell them apart by the
        // View it receives. Passing a null listener removes any earlier click handler.
        if ((dirtyFlags & 0x3L) != 0) {
            this.addSite.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.backBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.previewBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.quickBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.searchBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
    }
    public static class  OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.activity.ProcessInspectActivity value;
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.activity.ProcessInspectActivity value) {
            this.value = value;
            // Returns null for a null activity, so the caller installs no listener at all rather
            // than one that forwards to a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
