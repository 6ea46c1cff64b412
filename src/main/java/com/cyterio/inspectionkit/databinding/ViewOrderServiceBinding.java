/*
 * Holds typed references to the views of the view_order_service layout, along with five bindable
 * variables: the fragment, the car wash type, the return type, the old part disposal type and the
 * field configuration. The getters read protected fields that only a concrete subclass writes,
 * through its implementation of the abstract setters. The static inflate and bind methods all end
 * in ViewDataBinding calls keyed by R.layout.view_order_service, so the binding returned always
 * matches that layout.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.enums.CarWashType;
import com.cyterio.inspectionkit.enums.OldPartDisposalType;
import com.cyterio.inspectionkit.enums.OrderReturnType;
import com.cyterio.inspectionkit.fragment.AddOrderFragment;
import com.cyterio.inspectionkit.model.OrderField;

/**
 * Subclasses supply the variable setters and the binding logic; this class only exposes the views
 * and the current variable values.
 */
public abstract class ViewOrderServiceBinding extends ViewDataBinding {
  @NonNull
  public final TextView deliveryTime;

  @NonNull
  public final TextView estimatedReason;

  @NonNull
  public final EditText estimatedRemark;

  @NonNull
  public final RadioButton keep;

  @NonNull
  public final RadioButton keepForLook;

  @NonNull
  public final LinearLayout llReason;

  @NonNull
  public final LinearLayout llRemark;

  @NonNull
  public final RadioGroup oldPartRadioGroup;

  @NonNull
  public final RadioButton p0;

  @NonNull
  public final RadioButton p1;

  @NonNull
  public final RadioButton p2;

  @NonNull
  public final LinearLayout rlDelivery;

  @NonNull
  public final RadioButton send;

  @NonNull
  public final RadioButton wait;

  /**
   * Backs getFragment; stays null until a subclass setter assigns it.
   */
  @Bindable
  protected AddOrderFragment mFragment;

  @Bindable
  protected CarWashType mCarWashType;

  @Bindable
  protected OrderReturnType mReturnType;

  @Bindable
  protected OldPartDisposalType mPartType;

  @Bindable
  protected OrderField mFields;

  /**
   * The subclass passes the views in this fixed parameter order. Swapping two arguments of the
   * same type, such as p0 and p1, compiles but binds the wrong view.
   */
  protected ViewOrderServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deliveryTime, TextView estimatedReason, EditText estimatedRemark, RadioButton keep,
      RadioButton keepForLook, LinearLayout llReason, LinearLayout llRemark,
      RadioGroup oldPartRadioGroup, RadioButton p0, RadioButton p1, RadioButton p2,
      LinearLayout rlDelivery, RadioButton send, RadioButton wait) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deliveryTime = deliveryTime;
    this.estimatedReason = estimatedReason;
    this.estimatedRemark = estimatedRemark;
    this.keep = keep;
    this.keepForLook = keepForLook;
    this.llReason = llReason;
    this.llRemark = llRemark;
    this.oldPartRadioGroup = oldPartRadioGroup;
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
    this.rlDelivery = rlDelivery;
    this.send = send;
    this.wait = wait;
  }

  /**
   * Declared abstract so the concrete binding decides which views need rebinding when the fragment
   * changes.
   */
  public abstract void setFragment(@Nullable AddOrderFragment Fragment);

  @Nullable
  public AddOrderFragment getFragment() {
    return mFragment;
  }

  public abstract void setCarWashType(@Nullable CarWashType CarWashType);

  @Nullable
  public CarWashType getCarWashType() {
    return mCarWashType;
  }

  public abstract void setReturnType(@Nullable OrderReturnType ReturnType);

  @Nullable
  public OrderReturnType getReturnType() {
    return mReturnType;
  }

  public abstract void setPartType(@Nullable OldPartDisposalType PartType);

  @Nullable
  public OldPartDisposalType getPartType() {
    return mPartType;
  }

  public abstract void setFields(@Nullable OrderField Fields);

  @Nullable
  public OrderField getFields() {
    return mFields;
  }

  /**
   * Uses the default DataBindingComponent. attachToRoot has the usual LayoutInflater meaning: when
   * true, the inflated layout is added to root.
   */
  @NonNull
  public static ViewOrderServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewOrderServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the binding for it in one step, then returns
    // it typed as this class.
    return ViewDataBinding.<ViewOrderServiceBinding>inflateInternal(inflater, R.layout.view_order_service, root, attachToRoot, component);
  }

  @NonNull
  public static ViewOrderServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewOrderServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view somewhere
    // itself.
    return ViewDataBinding.<ViewOrderServiceBinding>inflateInternal(inflater, R.layout.view_order_service, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. The view must come from view_order_service, because
   * bind looks the binding up by that layout id.
   */
  public static ViewOrderServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewOrderServiceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewOrderServiceBinding)bind(component, view, R.layout.view_order_service);
  }
}
