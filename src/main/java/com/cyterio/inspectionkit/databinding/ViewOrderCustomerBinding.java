/*
 * Declares the binding type for the `view_order_customer` layout. It holds final references to
 * that layout's views, which the subclass constructor passes in. It also holds five bindable
 * variables (customer type, reservation type, fragment, field config and request). These are
 * written only through abstract setters and read back through plain getters. Instances come from
 * the static `inflate` and `bind` factories, which hand the layout id and a binding component to
 * `ViewDataBinding`. The overloads without a component use
 * `DataBindingUtil.getDefaultComponent()`.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.enums.OrderCustomerType;
import com.cyterio.inspectionkit.enums.OrderReservationType;
import com.cyterio.inspectionkit.fragment.AddOrderFragment;
import com.cyterio.inspectionkit.model.OrderField;
import com.cyterio.inspectionkit.model.request.OrderRequest;

/**
 * Abstract because the variable setters are left to a concrete subclass, which decides how each
 * new value is stored and applied to the views.
 */
public abstract class ViewOrderCustomerBinding extends ViewDataBinding {
  @NonNull
  public final TextView customName;

  @NonNull
  public final TextView customNumber;

  @NonNull
  public final RadioButton customer;

  @NonNull
  public final TextView insuranceExpiryDate;

  @NonNull
  public final LinearLayout llCustomName;

  @NonNull
  public final LinearLayout llCustomNumber;

  @NonNull
  public final RadioButton noReserve;

  @NonNull
  public final RadioButton official;

  @NonNull
  public final RadioGroup reserveRadioGroup;

  @NonNull
  public final RadioButton reserved;

  @NonNull
  public final RelativeLayout rlBaoxian;

  /**
   * Bindable variables are protected so the subclass setters can assign them. Each stays null
   * until its setter is called.
   */
  @Bindable
  protected OrderCustomerType mCustomerType;

  @Bindable
  protected OrderReservationType mReserveType;

  @Bindable
  protected AddOrderFragment mFragment;

  @Bindable
  protected OrderField mFields;

  @Bindable
  protected OrderRequest mRequest;

  /**
   * The subclass supplies the already-located views. `_localFieldCount` is forwarded unchanged to
   * `ViewDataBinding`, which uses it to size its tracking of observed local fields.
   */
  protected ViewOrderCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView customName, TextView customNumber, RadioButton customer,
      TextView insuranceExpiryDate, LinearLayout llCustomName, LinearLayout llCustomNumber,
      RadioButton noReserve, RadioButton official, RadioGroup reserveRadioGroup,
      RadioButton reserved, RelativeLayout rlBaoxian) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customName = customName;
    this.customNumber = customNumber;
    this.customer = customer;
    this.insuranceExpiryDate = insuranceExpiryDate;
    this.llCustomName = llCustomName;
    this.llCustomNumber = llCustomNumber;
    this.noReserve = noReserve;
    this.official = official;
    this.reserveRadioGroup = reserveRadioGroup;
    this.reserved = reserved;
    this.rlBaoxian = rlBaoxian;
  }

  /**
   * Each setter accepts null. What a null value does to the views depends on the subclass
   * implementation.
   */
  public abstract void setCustomerType(@Nullable OrderCustomerType customerType);

  public abstract void setReserveType(@Nullable OrderReservationType reserveType);

  public abstract void setFragment(@Nullable AddOrderFragment fragment);

  public abstract void setFields(@Nullable OrderField fields);

  public abstract void setRequest(@Nullable OrderRequest request);

  /**
   * Getters only return the last stored value, so they give null before the matching setter has
   * run.
   */
  @Nullable
  public OrderCustomerType getCustomerType() {
    return mCustomerType;
  }

  @Nullable
  public OrderReservationType getReserveType() {
    return mReserveType;
  }

  @Nullable
  public AddOrderFragment getFragment() {
    return mFragment;
  }

  @Nullable
  public OrderField getFields() {
    return mFields;
  }

  @Nullable
  public OrderRequest getRequest() {
    return mRequest;
  }

  /**
   * Convenience overload that supplies the default binding component and otherwise behaves like
   * the four-argument form.
   */
  @NonNull
  public static ViewOrderCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewOrderCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // `inflateInternal` inflates `R.layout.view_order_customer` into `root`, adding it there only
    // when `attachToRoot` is true, and returns the binding for the new view tree.
    return ViewDataBinding.<ViewOrderCustomerBinding>inflateInternal(inflater, R.layout.view_order_customer, root, attachToRoot, component);
  }

  @NonNull
  public static ViewOrderCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewOrderCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and `attachToRoot` false, so the inflated view is returned without being
    // added to any parent.
    return ViewDataBinding.<ViewOrderCustomerBinding>inflateInternal(inflater, R.layout.view_order_customer, null, false, component);
  }

  public static ViewOrderCustomerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewOrderCustomerBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's `bind` returns a general `ViewDataBinding` for the given layout id, so the
    // result is cast to this type.
    return (ViewOrderCustomerBinding)bind(component, view, R.layout.view_order_customer);
  }
}
