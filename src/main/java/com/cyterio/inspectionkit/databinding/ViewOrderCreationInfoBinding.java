/*
 * Declares the typed handle for the order-creation info layout. Twenty-two public final fields
 * expose views from R.layout.view_order_creation_info, and five bindable fields hold an order
 * request and four enum selections. The static inflate and bind methods build an instance through
 * ViewDataBinding, which creates the concrete subclass. That subclass implements the abstract
 * setters and decides which stored values reach the views. The getters return whatever was last
 * stored, or null before any setter call.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.enums.CarWashType;
import com.cyterio.inspectionkit.enums.OldPartType;
import com.cyterio.inspectionkit.enums.OrderReservationType;
import com.cyterio.inspectionkit.enums.OrderReturnType;
import com.cyterio.inspectionkit.model.request.OrderRequest;

public abstract class ViewOrderCreationInfoBinding extends ViewDataBinding {
  @NonNull
  public final View back;

  @NonNull
  public final ImageView callBtn;

  @NonNull
  public final TextView copyMobile;

  @NonNull
  public final ImageView copyPlateNo;

  @NonNull
  public final ImageView copyVin;

  @NonNull
  public final TextView customMobile;

  @NonNull
  public final LinearLayout llCustomName;

  @NonNull
  public final RelativeLayout llCustomerType;

  @NonNull
  public final LinearLayout llMileage;

  @NonNull
  public final LinearLayout llMobile;

  @NonNull
  public final LinearLayout llPlateNo;

  @NonNull
  public final RelativeLayout llRemark;

  @NonNull
  public final RelativeLayout llTags;

  @NonNull
  public final LinearLayout llVehicleName;

  @NonNull
  public final LinearLayout llVin;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final RelativeLayout rlServiceItem;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final RecyclerView rvRemark;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleServer;

  @NonNull
  public final TextView tvCustomerTitle;

  /**
   * Last value passed to setRequest, null until one is set. The implementing class reads this
   * field when it refreshes the views.
   */
  @Bindable
  protected OrderRequest mRequest;

  /**
   * This and the other enum fields below hold the last value given to their setters, null until
   * set, and their getters return them unchanged.
   */
  @Bindable
  protected OrderReservationType mReserveType;

  @Bindable
  protected OldPartType mOldPartType;

  @Bindable
  protected CarWashType mWashType;

  @Bindable
  protected OrderReturnType mDeliveryType;

  /**
   * Receives views the subclass has already located in the inflated hierarchy and stores each in
   * its final field, so callers reach them without findViewById. _localFieldCount tells the base
   * class how many observable fields to track.
   */
  protected ViewOrderCreationInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View back, ImageView callBtn, TextView copyMobile, ImageView copyPlateNo, ImageView copyVin,
      TextView customMobile, LinearLayout llCustomName, RelativeLayout llCustomerType,
      LinearLayout llMileage, LinearLayout llMobile, LinearLayout llPlateNo,
      RelativeLayout llRemark, RelativeLayout llTags, LinearLayout llVehicleName,
      LinearLayout llVin, ImageView qrCode, RelativeLayout rlServiceItem, RecyclerView rvItems,
      RecyclerView rvRemark, TextView title, TextView titleServer, TextView tvCustomerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.callBtn = callBtn;
    this.copyMobile = copyMobile;
    this.copyPlateNo = copyPlateNo;
    this.copyVin = copyVin;
    this.customMobile = customMobile;
    this.llCustomName = llCustomName;
    this.llCustomerType = llCustomerType;
    this.llMileage = llMileage;
    this.llMobile = llMobile;
    this.llPlateNo = llPlateNo;
    this.llRemark = llRemark;
    this.llTags = llTags;
    this.llVehicleName = llVehicleName;
    this.llVin = llVin;
    this.qrCode = qrCode;
    this.rlServiceItem = rlServiceItem;
    this.rvItems = rvItems;
    this.rvRemark = rvRemark;
    this.title = title;
    this.titleServer = titleServer;
    this.tvCustomerTitle = tvCustomerTitle;
  }

  /**
   * Implemented by the subclass, which stores the value and decides whether a view refresh
   * follows.
   */
  public abstract void setRequest(@Nullable OrderRequest Request);

  @Nullable
  public OrderRequest getRequest() {
    return mRequest;
  }

  public abstract void setReserveType(@Nullable OrderReservationType ReserveType);

  @Nullable
  public OrderReservationType getReserveType() {
    return mReserveType;
  }

  public abstract void setOldPartType(@Nullable OldPartType OldPartType);

  @Nullable
  public OldPartType getOldPartType() {
    return mOldPartType;
  }

  public abstract void setWashType(@Nullable CarWashType WashType);

  @Nullable
  public CarWashType getWashType() {
    return mWashType;
  }

  public abstract void setDeliveryType(@Nullable OrderReturnType DeliveryType);

  @Nullable
  public OrderReturnType getDeliveryType() {
    return mDeliveryType;
  }

  /**
   * Uses the default binding component. When attachToRoot is true the new hierarchy is added to
   * root; otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ViewOrderCreationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewOrderCreationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and creation of the binding object happen in one step inside ViewDataBinding,
    // keyed by the layout id, so the returned object already holds every view field.
    return ViewDataBinding.<ViewOrderCreationInfoBinding>inflateInternal(inflater, R.layout.view_order_creation_info, root, attachToRoot, component);
  }

  /**
   * Variant with no parent: the hierarchy is not attached and gets no parent layout parameters.
   */
  @NonNull
  public static ViewOrderCreationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewOrderCreationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewOrderCreationInfoBinding>inflateInternal(inflater, R.layout.view_order_creation_info, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static ViewOrderCreationInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewOrderCreationInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding type by layout id, and the cast narrows the result to
    // this class.
    return (ViewOrderCreationInfoBinding)bind(component, view, R.layout.view_order_creation_info);
  }
}
