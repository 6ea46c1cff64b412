/*
 * Concrete binding that sends clicks on five views of the car-inspection layout to the bound
 * activity's onClick. The constructor maps the layout into an eleven-slot array, passes the views
 * up in the base constructor's order, clears their tags and calls invalidateAll to schedule the
 * first pass. setActivity and invalidateAll set bits in mDirtyFlags under the object's lock and
 * request a rebind. executeBindings later takes and clears those bits; if either is set, it points
 * one shared OnClickListenerImpl at the activity and installs it on backBtn, cancelBtn, llState,
 * obdBtn and searchBtn.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.NormalInspectActivity;

public class ActivityCarInspectBindingImpl extends ActivityCarInspectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts to map.
        sIncludes = null;
        // mapBindings fills slots 0 to 5 with the root and the views that carry bindings; these
        // five id-only views take slots 6 to 10, so the array size of 11 passed below must cover
        // the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.ivState, 7);
        sViewsWithIds.put(R.id.tvState, 8);
        sViewsWithIds.put(R.id.selectAllBtn, 9);
        sViewsWithIds.put(R.id.container, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;

    public ActivityCarInspectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the length of the bindings array, one past the highest slot used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityCarInspectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched, which is why onFieldChange always
        // returns false; each cast index must match the slot mapBindings assigned, e.g.
        // bindings[10] is container.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags of the views that were mapped; setRootTag then tags the root so the
        // binding can later be found from it.
        this.backBtn.setTag(null);
        this.cancelBtn.setTag(null);
        this.llState.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.obdBtn.setTag(null);
        this.searchBtn.setTag(null);
        setRootTag(root);
        // Without this, no click listener would be set until an activity was bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits with the full-invalidate bit
                // 0x2, which the 0x3 mask in executeBindings also accepts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it is the activity bit, the invalidate bit or
            // the all-ones initial value.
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
            setActivity((com.cyterio.inspectionkit.activity.NormalInspectActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The new activity is stored at once, but the listeners only change on the next
     * executeBindings pass that the rebind request schedules.
     */
    public void setActivity(@Nullable NormalInspectActivity Activity) {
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
        // Reading and clearing the flags under the lock means a setActivity that arrives during
        // this pass sets a fresh bit and triggers another pass, not a lost update.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyterio.inspectionkit.activity.NormalInspectActivity activity = mActivity;
        android.view.View.OnClickListener activityOnClickAndroidViewViewOnClickListener = null;

        // 0x3 covers both the activity bit and the invalidate bit; after construction the flags
        // are 0x2, and 0x2 & 0x3 = 2, so the listeners get installed.
        if ((dirtyFlags & 0x3L) != 0) {



                if (activity != null) {
                    // read activity::onClick
                    if (mActivityOnClickAndroidViewViewOnClickListener == null) {
                        mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // The same listener instance is reused and only repointed, so binding another
                    // activity allocates nothing new.
                    activityOnClickAndroidViewViewOnClickListener = mActivityOnClickAndroidViewViewOnClickListener.setValue(activity);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // If activity was null, the listener is still null here, so these calls remove any
            // earlier click handlers.
            this.backBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.cancelBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.llState.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.obdBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.searchBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the activity from the last setValue; onClick reads it on every click.
         */
        private NormalInspectActivity value;
        public OnClickListenerImpl setValue(NormalInspectActivity value) {
            this.value = value;
            // Returning null for a null activity lets the caller install no listener at all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Forwards the clicked view so the activity can tell the five sources apart.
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
