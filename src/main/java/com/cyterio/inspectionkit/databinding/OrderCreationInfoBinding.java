/*
 * Declares the view fields and two bindable variables, an AddOrderFragment and an OrderField, for
 * a data-binding layout built from order_creation_info. The setters are abstract, so a concrete
 * subclass must assign mFragment and mFields, and the getters here only read those protected
 * fields back. Every static factory routes through ViewDataBinding, either inflateInternal with
 * the layout ID or the protected bind. When the caller gives no component, they pass
 * DataBindingUtil's default one.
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
import com.cyterio.inspectionkit.fragment.AddOrderFragment;
import com.cyterio.inspectionkit.model.OrderField;

public abstract class OrderCreationInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgRemark;

  @NonNull
  public final TextView orderRemark;

  @NonNull
  public final LinearLayout orderTags;

  @NonNull
  public final RelativeLayout rlItems;

  @NonNull
  public final RelativeLayout rlOrderTag;

  @NonNull
  public final RelativeLayout rlRemark;

  @NonNull
  public final RelativeLayout rlServer;

  @NonNull
  public final RecyclerView rvSubjects;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final TextView serviceItem;

  @Bindable
  protected AddOrderFragment mFragment;

  @Bindable
  protected OrderField mFields;

  protected OrderCreationInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgRemark, TextView orderRemark, LinearLayout orderTags, RelativeLayout rlItems,
      RelativeLayout rlOrderTag, RelativeLayout rlRemark, RelativeLayout rlServer,
      RecyclerView rvSubjects, TextView serverName, TextView serviceItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgRemark = imgRemark;
    this.orderRemark = orderRemark;
    this.orderTags = orderTags;
    this.rlItems = rlItems;
    this.rlOrderTag = rlOrderTag;
    this.rlRemark = rlRemark;
    this.rlServer = rlServer;
    this.rvSubjects = rvSubjects;
    this.serverName = serverName;
    this.serviceItem = serviceItem;
  }

  public abstract void setFragment(@Nullable AddOrderFragment fragment);

  @Nullable
  public AddOrderFragment getFragment() {
    return mFragment;
  }

  public abstract void setFields(@Nullable OrderField Fields);

  @Nullable
  public OrderField getFields() {
    return mFields;
  }

  @NonNull
  public static OrderCreationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was registered with DataBindingUtil, and is null when none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderCreationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates order_creation_info and returns the binding made for it; with
    // attachToRoot true the view is also added to root.
    return ViewDataBinding.<OrderCreationInfoBinding>inflateInternal(inflater, R.layout.order_creation_info, root, attachToRoot, component);
  }

  @NonNull
  public static OrderCreationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderCreationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used here, so the root view comes back detached and the caller must add it.
    return ViewDataBinding.<OrderCreationInfoBinding>inflateInternal(inflater, R.layout.order_creation_info, null, false, component);
  }

  @NonNull
  public static OrderCreationInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderCreationInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells ViewDataBinding which binding to build; the cast assumes view was
    // inflated from order_creation_info.
    return (OrderCreationInfoBinding)bind(component, view, R.layout.order_creation_info);
  }
}
