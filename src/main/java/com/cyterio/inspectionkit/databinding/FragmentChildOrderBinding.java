/*
 * Gives typed access to the views of the fragment_child_order layout and to its two bindable
 * variables, a ChildOrderFragment and an OrderField. The setters are abstract, so a concrete
 * subclass stores each value and pushes it into the views. The static inflate and bind factories
 * build an instance by handing R.layout.fragment_child_order to ViewDataBinding. The inflate
 * overloads create the layout fresh, while bind wraps a view tree that already holds it. Callers
 * create the binding first, then set the fragment and the fields.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.cyterio.inspectionkit.fragment.ChildOrderFragment;
import com.cyterio.inspectionkit.model.OrderField;
import com.cyterio.inspectionkit.view.ZCButton;

public abstract class FragmentChildOrderBinding extends ViewDataBinding {
  @NonNull
  public final ZCButton confirmBtn;

  @NonNull
  public final TextView deliveryTime;

  @NonNull
  public final TextView estimatedReason;

  @NonNull
  public final EditText estimatedRemark;

  @NonNull
  public final ImageView imgRemark;

  @NonNull
  public final LinearLayout keyBoardView;

  @NonNull
  public final LinearLayout llReason;

  @NonNull
  public final LinearLayout llRemark;

  @NonNull
  public final TextView orderRemark;

  @NonNull
  public final LinearLayout orderTags;

  @NonNull
  public final LinearLayout rlDelivery;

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

  /**
   * Backing field for getFragment; it is written only through the subclass's setFragment, which
   * also schedules a rebind.
   */
  @Bindable
  protected ChildOrderFragment mFragment;

  /**
   * Backing field for getFields; it is written only through setFields, so a direct assignment
   * would not refresh any view.
   */
  @Bindable
  protected OrderField mFields;

  /**
   * _localFieldCount is the number of observable objects the binding watches; the subclass passes
   * 0, and each view argument becomes a final field that cannot be repointed later.
   */
  protected FragmentChildOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ZCButton confirmBtn, TextView deliveryTime, TextView estimatedReason,
      EditText estimatedRemark, ImageView imgRemark, LinearLayout keyBoardView,
      LinearLayout llReason, LinearLayout llRemark, TextView orderRemark, LinearLayout orderTags,
      LinearLayout rlDelivery, RelativeLayout rlItems, RelativeLayout rlOrderTag,
      RelativeLayout rlRemark, RelativeLayout rlServer, RecyclerView rvSubjects,
      TextView serverName, TextView serviceItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmBtn = confirmBtn;
    this.deliveryTime = deliveryTime;
    this.estimatedReason = estimatedReason;
    this.estimatedRemark = estimatedRemark;
    this.imgRemark = imgRemark;
    this.keyBoardView = keyBoardView;
    this.llReason = llReason;
    this.llRemark = llRemark;
    this.orderRemark = orderRemark;
    this.orderTags = orderTags;
    this.rlDelivery = rlDelivery;
    this.rlItems = rlItems;
    this.rlOrderTag = rlOrderTag;
    this.rlRemark = rlRemark;
    this.rlServer = rlServer;
    this.rvSubjects = rvSubjects;
    this.serverName = serverName;
    this.serviceItem = serviceItem;
  }

  /**
   * Null is accepted; the implementation then clears the text and click listeners that depend on
   * the fragment.
   */
  public abstract void setFragment(@Nullable ChildOrderFragment fragment);

  @Nullable
  public ChildOrderFragment getFragment() {
    return mFragment;
  }

  public abstract void setFields(@Nullable OrderField fields);

  @Nullable
  public OrderField getFields() {
    return mFields;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds getRoot()
   * to a parent itself.
   */
  @NonNull
  public static FragmentChildOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChildOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChildOrderBinding>inflateInternal(inflater, R.layout.fragment_child_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChildOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the root view gets no layout parameters from
   * a container.
   */
  @NonNull
  @Deprecated
  public static FragmentChildOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChildOrderBinding>inflateInternal(inflater, R.layout.fragment_child_order, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_child_order instead of inflating a new one; the
   * cast assumes the view came from that layout.
   */
  public static FragmentChildOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChildOrderBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChildOrderBinding)bind(component, view, R.layout.fragment_child_order);
  }
}
