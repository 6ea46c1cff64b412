/*
 * Defines the data-binding handle for the order-preview layout. It has sixteen final fields that
 * the constructor sets once, one bindable variable of type OrderPreviewFragment, and static
 * factories that inflate R.layout.fragment_order_preview or wrap an existing view. The factories
 * delegate to inflateInternal or ViewDataBinding.bind, and the overloads without a component
 * supply DataBindingUtil.getDefaultComponent(). The variable is written through the abstract
 * setFragment and read through getFragment.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.OrderPreviewFragment;
import com.cyterio.inspectionkit.view.PropertyInfoView;
import com.cyterio.inspectionkit.view.RoundImageView;
import com.cyterio.inspectionkit.view.ZCButton;

public abstract class FragmentOrderPreviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSign;

  @NonNull
  public final ImageView carView;

  @NonNull
  public final ZCButton confirmBtn;

  @Bindable
  protected OrderPreviewFragment mFragment;

  /**
   * This field holds a binding object rather than a view, so the views it covers are reached
   * through that object.
   */
  @NonNull
  public final ReportHeaderBinding header;

  @NonNull
  public final ImageView imgSignature;

  @NonNull
  public final LinearLayout llDashBoard;

  @NonNull
  public final RelativeLayout llFaced;

  @NonNull
  public final RoundImageView mainPic;

  @NonNull
  public final FrameLayout orderProtocol;

  @NonNull
  public final PropertyInfoView orderView;

  @NonNull
  public final RecyclerView rvDashboard;

  @NonNull
  public final RecyclerView rvFaced;

  @NonNull
  public final RecyclerView rvNormal;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title1;

  /**
   * Only subclasses call this constructor. The library passes the located views in the same order
   * as the fields, and header arrives as a binding object already built.
   */
  protected FragmentOrderPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSign, ImageView carView, ZCButton confirmBtn, ReportHeaderBinding header,
      ImageView imgSignature, LinearLayout llDashBoard, RelativeLayout llFaced,
      RoundImageView mainPic, FrameLayout orderProtocol, PropertyInfoView orderView,
      RecyclerView rvDashboard, RecyclerView rvFaced, RecyclerView rvNormal, NestedScrollView scrollView,
      TextView title, TextView title1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSign = btnSign;
    this.carView = carView;
    this.confirmBtn = confirmBtn;
    this.header = header;
    this.imgSignature = imgSignature;
    this.llDashBoard = llDashBoard;
    this.llFaced = llFaced;
    this.mainPic = mainPic;
    this.orderProtocol = orderProtocol;
    this.orderView = orderView;
    this.rvDashboard = rvDashboard;
    this.rvFaced = rvFaced;
    this.rvNormal = rvNormal;
    this.scrollView = scrollView;
    this.title = title;
    this.title1 = title1;
  }

  /**
   * Declared abstract here, so storing the value and any follow-up work happen in the concrete
   * class; null is an accepted value.
   */
  public abstract void setFragment(@Nullable OrderPreviewFragment fragment);

  @Nullable
  public OrderPreviewFragment getFragment() {
    return mFragment;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters, and the binding's root is
   * the inflated view itself.
   */
  @NonNull
  public static FragmentOrderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderPreviewBinding>inflateInternal(inflater, R.layout.fragment_order_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOrderPreviewBinding>inflateInternal(inflater, R.layout.fragment_order_preview, null, false, component);
  }

  /**
   * The view must come from fragment_order_preview, because the cast relies on the library
   * returning a binding of this type for that layout id.
   */
  public static FragmentOrderPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOrderPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOrderPreviewBinding)bind(component, view, R.layout.fragment_order_preview);
  }
}
