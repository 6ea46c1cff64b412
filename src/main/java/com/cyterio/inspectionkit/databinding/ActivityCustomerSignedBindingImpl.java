/*
 * Implements the customer-signed binding. The constructor maps the layout's views into a six-slot
 * array, fills the parent's fields from it and schedules a first rebind. setActivity and
 * setVariable store the activity and set a dirty bit. executeBindings then copies and clears the
 * bits under the object's lock, and when the activity bit or the invalidate-all bit is set it
 * gives the back, confirm and re-sign buttons one shared click listener. That listener forwards
 * clicks to the activity's onClick, and the buttons get no listener when the activity is null.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.CustomerSignedActivity;
import com.cyterio.inspectionkit.view.PathPointView;

public class ActivityCustomerSignedBindingImpl extends ActivityCustomerSignedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two views are found by id: title goes to slot 4 and signView to slot 5. Slots 1 to
        // 3 receive the three buttons and slot 0 the root RelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.signView, 5);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * A cached listener is created on the first bind with a non-null activity and reused
     * afterwards, with the current activity set into it.
     */
    @Nullable
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;

    public ActivityCustomerSignedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the length of the bindings array, one slot per mapped view, numbered 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCustomerSignedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (PathPointView) bindings[5]
            , (LinearLayout) bindings[4]
            );
        // Clears the tags on the views mapped from slots 0 to 3 once they have been placed in
        // their fields.
        this.backBtn.setTag(null);
        this.confirmBtn.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.reSignBtn.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings pass installs the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 is enough because the 0x3 mask in executeBindings includes this
                // bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a binding pass is still owed, and that includes the initial
            // all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted, the same id setActivity passes to notifyPropertyChanged.
        // Any other id returns false and changes nothing. A value of the wrong type throws
        // ClassCastException.
        if (1 == variableId) {
            setActivity((CustomerSignedActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable CustomerSignedActivity Activity) {
        // The field is written before the bit is set, so the next binding pass reads the new
        // activity.
        this.mActivity = Activity;
        synchronized(this) {
            // OR keeps any bit already pending, such as 0x2 from invalidateAll.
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
            // Copying and clearing under the lock means a flag set during this pass stays for the
            // next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomerSignedActivity activity = mActivity;

        OnClickListenerImpl activityOnClickAndroidViewViewOnClickListener = null;
        // The 0x3 mask covers both the activity bit and the invalidate-all bit. For example, after
        // only setActivity the flags are 0x1, 0x1 & 0x3 = 1, and the listener is rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null activity the listener stays null, so the calls below remove the buttons'
            // click handlers.
            if (activity != null) {
                // read activity::onClick
                activityOnClickAndroidViewViewOnClickListener = (((mActivityOnClickAndroidViewViewOnClickListener == null) ? (mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickAndroidViewViewOnClickListener).setValue(activity));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // One listener instance serves all three buttons, and the activity's onClick receives
            // the clicked View.
            this.backBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.confirmBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.reSignBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private CustomerSignedActivity value;
        /**
         * Returns null when value is null so the caller installs no listener, and otherwise
         * returns this.
         */
        public OnClickListenerImpl setValue(CustomerSignedActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Delegates directly to the activity. value is non-null whenever this instance was
            // handed out by setValue.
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
