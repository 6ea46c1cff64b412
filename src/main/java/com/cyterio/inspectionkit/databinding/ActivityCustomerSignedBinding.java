/*
 * Declares the data-binding holder for activity_customer_signed. It exposes five views as final
 * fields and one bindable CustomerSignedActivity variable, and a concrete subclass supplies
 * setActivity and the binding logic. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout, and both bind overloads end in
 * ViewDataBinding.bind. Calls that pass no component use DataBindingUtil's default component.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.CustomerSignedActivity;
import com.cyterio.inspectionkit.view.PathPointView;

public abstract class ActivityCustomerSignedBinding extends ViewDataBinding {
  @NonNull
  public final TextView backBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ImageView reSignBtn;

  @NonNull
  public final PathPointView signView;

  @NonNull
  public final LinearLayout title;

  /**
   * Holds the value set through setActivity. getActivity returns it, and it is null until an
   * activity is set.
   */
  @Bindable
  protected CustomerSignedActivity mActivity;

  /**
   * The views arrive already located by the subclass. _localFieldCount tells the base class how
   * many observable fields this binding watches.
   */
  protected ActivityCustomerSignedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backBtn, TextView confirmBtn, ImageView reSignBtn, PathPointView signView,
      LinearLayout title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.confirmBtn = confirmBtn;
    this.reSignBtn = reSignBtn;
    this.signView = signView;
    this.title = title;
  }

  /**
   * The subclass implements this: it stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setActivity(@Nullable CustomerSignedActivity activity);

  @Nullable
  public CustomerSignedActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityCustomerSignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCustomerSignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing root with attachToRoot false lets root supply layout params without adding the view
    // to it.
    return ViewDataBinding.<ActivityCustomerSignedBinding>inflateInternal(inflater, R.layout.activity_customer_signed, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCustomerSignedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCustomerSignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no layout params from a container.
    return ViewDataBinding.<ActivityCustomerSignedBinding>inflateInternal(inflater, R.layout.activity_customer_signed, null, false, component);
  }

  public static ActivityCustomerSignedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCustomerSignedBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed along with the view. The cast assumes the view was inflated from
    // activity_customer_signed.
    return (ActivityCustomerSignedBinding)bind(component, view, R.layout.activity_customer_signed);
  }
}
