/*
 * Implements the obd_manager binding. mapBindings fills a six-slot array, and the constructor
 * casts those slots into the base fields, binding slot 5 as an included toolbar when it is
 * present. Changes are tracked in a bit mask: 0x1 marks a new activity and 0x2 a full
 * invalidation, and either one triggers requestRebind. executeBindings later takes and clears the
 * mask under a lock. When either bit is set, it installs one shared click listener on all four
 * TextViews that forwards clicks to the activity's onClick, or removes the listeners when no
 * activity is set.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityObdManagerBindingImpl extends ActivityObdManagerBinding  {

    /**
     * Both are null, so mapBindings receives no include table and no extra id-to-slot map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Nullable because slot 5 may be empty, in which case no toolbar binding is created.
     */
    @Nullable
    private final com.cyterio.inspectionkit.databinding.ToolBarBinding mboundView01;
    // listeners
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityObdManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of binding slots: 0 the root LinearLayout, 1 to 4 the TextViews, 5 the
        // toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityObdManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Clearing the tags removes the markers mapBindings used to find each view, so they don't
        // linger on the views.
        this.blueTooth.setTag(null);
        this.mboundView01 = bindings[5] != null ? com.cyterio.inspectionkit.databinding.ToolBarBinding.bind((View) bindings[5]) : null;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.updateApp.setTag(null);
        this.updateVehicle.setTag(null);
        this.updateWeiJi.setTag(null);
        // Stores this binding on the root so it can be retrieved from the view later.
        setRootTag(root);
        // Forces a first executeBindings pass so the listeners reflect the initial, unset
        // activity.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x2 on its own already makes every check against 0x3
                // true.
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
        // Only variable id 1 belongs to this layout; any other id returns false so the caller
        // knows the value was not applied.
        if (1 == variableId) {
            setActivity((com.cyterio.inspectionkit.activity.OBDManagerActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.cyterio.inspectionkit.activity.OBDManagerActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // OR keeps any pending invalidation bit; for example, right after construction the
            // mask goes from 0x2 to 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers using the same id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so no field change ever dirties
        // this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the mask in one locked step means a setActivity that arrives during
        // binding sets a fresh bit and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.cyterio.inspectionkit.activity.OBDManagerActivity activity = mActivity;
        OnClickListenerImpl androidViewViewOnClickListener1 = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null activity the listener stays null, and the calls below then clear the
                // click listeners.
                if (activity != null) {
                    // reuse one listener that forwards clicks to activity::onClick
                    androidViewViewOnClickListener1 = (((mActivityOnClickAndroidViewViewOnClickListener == null) ? (mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickAndroidViewViewOnClickListener).setValue(activity));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.blueTooth.setOnClickListener(androidViewViewOnClickListener1);
            this.updateApp.setOnClickListener(androidViewViewOnClickListener1);
            this.updateVehicle.setOnClickListener(androidViewViewOnClickListener1);
            this.updateWeiJi.setOnClickListener(androidViewViewOnClickListener1);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.activity.OBDManagerActivity value;
        /**
         * Returning null for a null value lets callers pass the result straight to
         * setOnClickListener to remove a listener.
         */
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.activity.OBDManagerActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
