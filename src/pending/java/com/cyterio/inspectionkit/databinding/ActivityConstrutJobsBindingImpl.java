/*
 * Implements the construct jobs binding. It maps the inflated tree into an array of seven view
 * slots, fills the base fields from that array, and keeps a separate binding for the included
 * toolbar view. One long of dirty flags records what has changed. setActivity and invalidateAll
 * set bits and request a rebind. executeBindings consumes those bits to attach or remove one
 * shared click listener on the add and preview buttons, and that listener forwards each click to
 * the current activity's onClick.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unchecked")
public class ActivityConstrutJobsBindingImpl extends ActivityConstrutJobsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views located by plain id get fixed slots: rvJobs at index 5 and startJob at index 6.
        // Slots 0 to 4 are filled by mapBindings from tagged views in the tree.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.cyterio.inspectionkit.R.id.rvJobs, 5);
        sViewsWithIds.put(com.cyterio.inspectionkit.R.id.startJob, 6);
    }
    // views
    @Nullable
    private final com.cyterio.inspectionkit.databinding.ToolBarBinding mboundView1;
    // variables
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;

    @Override
    public void setActivity(@Nullable com.cyterio.inspectionkit.activity.ConstructJobsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x1 marks the activity as dirty. The lock keeps this update from racing with
            // executeBindings, which reads and clears the flags.
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id that setVariable accepts for the activity.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public ActivityConstrutJobsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityConstrutJobsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root container, 1 is lltop, 2 is addBtn, 3 is previewBtn, 4 is the
        // included toolbar root, and 5 and 6 are the id-mapped views.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Tags on the tag-located views are cleared once they are mapped. rvJobs and startJob were
        // found by id and keep their tags.
        this.addBtn.setTag(null);
        this.container.setTag(null);
        this.lltop.setTag(null);
        // The included toolbar is bound only when its slot was filled; otherwise mboundView1 stays
        // null.
        this.mboundView1 = bindings[4] != null ? com.cyterio.inspectionkit.databinding.ToolBarBinding.bind((android.view.View) bindings[4]) : null;
        this.previewBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so earlier bits are replaced by 0x2. That value
                // still falls inside the 0x3 mask, so the next executeBindings reapplies the
                // listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means bindings are pending, including the all-ones value the field
            // starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false to tell the caller nothing
        // was set.
        if (1 == variableId) {
            setActivity((com.cyterio.inspectionkit.activity.ConstructJobsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are tracked, since the local field count passed up is 0, so a field
        // change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock. Changes that arrive while bindings run set
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener activityOnClickAndroidViewViewOnClickListener = null;
        com.cyterio.inspectionkit.activity.ConstructJobsActivity activity = mActivity;

        // For a non-null activity, one OnClickListenerImpl is created on first use and then
        // reused, pointed at the current activity each time. For a null activity the listener
        // stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                // read activity
                if (activity != null) {
                    // read activity::onClick
                    activityOnClickAndroidViewViewOnClickListener = (((mActivityOnClickAndroidViewViewOnClickListener == null) ? (mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickAndroidViewViewOnClickListener).setValue(activity));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both buttons share one listener. A null activity passes null here, which removes any
            // earlier listener.
            this.addBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.previewBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.activity.ConstructJobsActivity value;
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.activity.ConstructJobsActivity value) {
            this.value = value;
            // A null activity yields null, so the caller installs no listener instead of one that
            // would forward to nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Each click goes to the activity stored by the most recent setValue call.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
