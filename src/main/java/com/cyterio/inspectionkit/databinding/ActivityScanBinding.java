/*
 * Holds typed references to the views of the activity_scan layout and one bindable
 * ScanLicenseActivity variable, and offers static factories that inflate or bind that layout.
 * Every inflate and bind overload without a component argument passes DataBindingUtil's default
 * component to the overload that takes one. Those overloads reach ViewDataBinding, which creates
 * the concrete binding for this layout. The view fields are final and set once in the constructor;
 * the subclass's setActivity stores the activity variable, and getActivity reads it back.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.ScanLicenseActivity;
import com.cyterio.inspectionkit.view.UnScrollViewPager;

public abstract class ActivityScanBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView lightBtn;

  @NonNull
  public final LinearLayout lltop;

  @NonNull
  public final RadioButton numberBtn;

  @NonNull
  public final RadioGroup typeButton;

  @NonNull
  public final UnScrollViewPager viewPager;

  @NonNull
  public final RadioButton vinBtn;

  /**
   * The concrete binding reads this activity when it attaches click listeners; it is null until
   * setActivity is called, and it is protected so the subclass can assign it.
   */
  @Bindable
  protected ScanLicenseActivity mActivity;

  protected ActivityScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, ImageView lightBtn, LinearLayout lltop, RadioButton numberBtn,
      RadioGroup typeButton, UnScrollViewPager viewPager, RadioButton vinBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.lightBtn = lightBtn;
    this.lltop = lltop;
    this.numberBtn = numberBtn;
    this.typeButton = typeButton;
    this.viewPager = viewPager;
    this.vinBtn = vinBtn;
  }

  /**
   * The subclass stores the activity and requests a rebind; passing null removes the buttons'
   * click handlers at the next rebind.
   */
  public abstract void setActivity(@Nullable ScanLicenseActivity activity);

  @Nullable
  public ScanLicenseActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates R.layout.activity_scan and returns the binding for it; root and
    // attachToRoot behave as in LayoutInflater.inflate.
    return ViewDataBinding.<ActivityScanBinding>inflateInternal(inflater, R.layout.activity_scan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityScanBinding>inflateInternal(inflater, R.layout.activity_scan, null, false, component);
  }

  public static ActivityScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an activity_scan view tree that is already inflated; the cast is needed because the
    // base method returns ViewDataBinding.
    return (ActivityScanBinding)bind(component, view, R.layout.activity_scan);
  }
}
