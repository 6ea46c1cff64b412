/*
 * Declares the data-binding base for the activity_obd_manager layout: four TextView fields plus a
 * bindable OBDManagerActivity variable, whose setter is left to the subclass. Every static inflate
 * and bind entry point funnels into ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * the layout id. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(). Setting the activity after creation is what lets the
 * subclass wire click handling on its next rebind.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.OBDManagerActivity;

public abstract class ActivityObdManagerBinding extends ViewDataBinding {
  @NonNull
  public final TextView blueTooth;

  @NonNull
  public final TextView updateApp;

  @NonNull
  public final TextView updateVehicle;

  @NonNull
  public final TextView updateWeiJi;

  /**
   * Backing field for the bindable activity variable; the subclass assigns it in setActivity and
   * reads it when executing bindings.
   */
  @Bindable
  protected OBDManagerActivity mActivity;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks; the view arguments
   * arrive already resolved by the subclass.
   */
  protected ActivityObdManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView blueTooth, TextView updateApp, TextView updateVehicle, TextView updateWeiJi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blueTooth = blueTooth;
    this.updateApp = updateApp;
    this.updateVehicle = updateVehicle;
    this.updateWeiJi = updateWeiJi;
  }

  /**
   * Abstract so the subclass can mark its dirty state and schedule a rebind in the same call that
   * stores the value.
   */
  public abstract void setActivity(@Nullable OBDManagerActivity activity);

  @Nullable
  public OBDManagerActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityObdManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityObdManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing the layout id lets the base class inflate it and create the matching binding
    // implementation in one step.
    return ViewDataBinding.<ActivityObdManagerBinding>inflateInternal(inflater, R.layout.activity_obd_manager, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityObdManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityObdManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityObdManagerBinding>inflateInternal(inflater, R.layout.activity_obd_manager, null, false, component);
  }

  public static ActivityObdManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityObdManagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind selects the binding class mapped to this layout id and returns it as
    // ViewDataBinding, hence the cast.
    return (ActivityObdManagerBinding)bind(component, view, R.layout.activity_obd_manager);
  }
}
