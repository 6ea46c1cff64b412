/*
 * Finds the views of activity_scan and keeps a dirty-flag word guarded by the instance lock. On
 * each rebind it attaches one shared click listener to backBtn and lightBtn. setActivity and
 * invalidateAll set bits and request a rebind. executeBindings later takes and clears the bits and
 * reapplies the listeners when bit 0 or bit 1 was set. Clicks are forwarded through
 * OnClickListenerImpl to the activity's onClick.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class ActivityScanBindingImpl extends ActivityScanBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // These views are found by id and placed at slots 3 to 7 of the bindings array; slots 0 to 2
    // hold the root, backBtn and lightBtn, the views the constructor reads by index.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.viewPager, 3);
    sViewsWithIds.put(R.id.lltop, 4);
    sViewsWithIds.put(R.id.typeButton, 5);
    sViewsWithIds.put(R.id.numberBtn, 6);
    sViewsWithIds.put(R.id.vinBtn, 7);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  // variables
  private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;

  public ActivityScanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the size of the bindings array, one slot for each view index from 0 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.RadioButton) bindings[6]
        , (android.widget.RadioGroup) bindings[5]
        , (com.cyterio.inspectionkit.view.UnScrollViewPager) bindings[3]
        , (android.widget.RadioButton) bindings[7]
        );
    this.backBtn.setTag(null);
    this.lightBtn.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first rebind sets the listeners even if setActivity is never
    // called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than OR-ing bit 1 (0x2) replaces any pending bits; the 0x3 mask in
        // executeBindings still triggers a full pass.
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
    // Variable id 1 is the activity; any other id returns false, so the caller knows the value was
    // not accepted.
    if (1 == variableId) {
      setActivity((com.cyterio.inspectionkit.activity.ScanLicenseActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable com.cyterio.inspectionkit.activity.ScanLicenseActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      // Bit 0 (0x1) marks the activity as changed. The lock is the same one executeBindings uses
      // to read and clear the flags.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable field is tracked and no field change leads to a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and zeroed under the lock, so a change made while bindings run sets
      // fresh bits for the next pass. For example, setActivity after a pass leaves 0x1, and 0x1 &
      // 0x3 is nonzero.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.cyterio.inspectionkit.activity.ScanLicenseActivity activity = mActivity;
    android.view.View.OnClickListener androidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null activity the listener stays null and both buttons lose their click handlers.
        // Otherwise one OnClickListenerImpl is created on first use and then reused, and setValue
        // points it at the current activity.
        if (activity != null) {
            // read Activity::onClick
            androidViewViewOnClickListener = (((mActivityOnClickAndroidViewViewOnClickListener == null) ? (mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickAndroidViewViewOnClickListener).setValue(activity));
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.backBtn.setOnClickListener(androidViewViewOnClickListener);
      this.lightBtn.setOnClickListener(androidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.cyterio.inspectionkit.activity.ScanLicenseActivity value;
    /**
     * Returns null for a null value, so a caller gets no listener rather than one whose onClick
     * would dereference null; setValue(null) yields null.
     */
    public OnClickListenerImpl setValue(com.cyterio.inspectionkit.activity.ScanLicenseActivity value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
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
