/*
 * Sets one click listener, which forwards to InspectionActivity.onClick, on five views of the
 * inspection layout. The constructor maps the inflated tree into a ten-slot array, passes the
 * slots to the parent's typed fields and schedules a first bind. setActivity marks a dirty bit and
 * requests another bind. executeBindings reads and clears the dirty bits under the object lock,
 * then sets the listener, or null when no activity is set, on all five views.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.InspectionActivity;

/**
 * Points the activity's onClick at the five tagged views of activity_inspection (back, gateway
 * state, search, OBD, cancel); written in the generated style.
 */
public class ActivityInspectionBindingImpl extends ActivityInspectionBinding {

    /**
     * There are no included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get fixed slots 6 to 9. Slots 0 to 5 hold
        // the root and the five clickable views, which mapBindings locates by their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.ivState, 7);
        sViewsWithIds.put(R.id.tvState, 8);
        sViewsWithIds.put(R.id.container, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;

    public ActivityInspectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9, the range the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityInspectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the layout tags that mapBindings used to locate the bound views.
        this.backBtn.setTag(null);
        this.cancelBtn.setTag(null);
        this.llState.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.obdBtn.setTag(null);
        this.searchBtn.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first executeBindings.
        // Until an activity is set, that pass sets null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped. 0x2 alone still
                // passes the 0x3 mask, so the rebind does the same work.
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
        // Variable id 1 is the activity; any other id returns false and leaves the state
        // unchanged.
        if (1 == variableId) {
            setActivity((com.cyterio.inspectionkit.activity.InspectionActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is stored before the dirty bit is set, so the next executeBindings reads the new
     * value. For example, flags of 0 become 0x1, and 0x1 & 0x3 is non-zero.
     */
    public void setActivity(@Nullable InspectionActivity Activity) {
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
        // The snapshot and clear happen under the lock, so a setActivity arriving during binding
        // sets a fresh bit and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so all five views get a listener for the same activity.
        com.cyterio.inspectionkit.activity.InspectionActivity activity = mActivity;
        android.view.View.OnClickListener androidViewViewOnClickListenerActivityOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With no activity the listener stays null, so the calls below remove any earlier
                // listeners.
                if (activity != null) {
                    // read activity::onClick
                    if (mActivityOnClickAndroidViewViewOnClickListener == null) {
                        // Created once and reused; later passes only swap the target activity
                        // through setValue.
                        mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    androidViewViewOnClickListenerActivityOnClickAndroidViewViewOnClickListener = mActivityOnClickAndroidViewViewOnClickListener.setValue(activity);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.backBtn.setOnClickListener(androidViewViewOnClickListenerActivityOnClickAndroidViewViewOnClickListener);
            this.cancelBtn.setOnClickListener(androidViewViewOnClickListenerActivityOnClickAndroidViewViewOnClickListener);
            this.llState.setOnClickListener(androidViewViewOnClickListenerActivityOnClickAndroidViewViewOnClickListener);
            this.obdBtn.setOnClickListener(androidViewViewOnClickListenerActivityOnClickAndroidViewViewOnClickListener);
            this.searchBtn.setOnClickListener(androidViewViewOnClickListenerActivityOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private InspectionActivity value;
        public OnClickListenerImpl setValue(InspectionActivity value) {
            this.value = value;
            // Returns null for a null activity, so clearing the activity yields no listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Passes the clicked view along, so one activity method receives clicks from all five
            // views.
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
