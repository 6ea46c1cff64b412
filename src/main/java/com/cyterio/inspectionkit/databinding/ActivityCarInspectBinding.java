/*
 * Defines the data-binding contract for the car-inspection layout: ten non-null view references
 * fixed at construction and a bindable NormalInspectActivity variable. The inflate and bind
 * overloads without a component fill in DataBindingUtil's default component and delegate to the
 * deprecated overloads. Those overloads pass R.layout.activity_car_inspect to ViewDataBinding's
 * inflateInternal or bind. Storing the activity is left to a subclass's setActivity, and
 * getActivity returns whatever was last stored.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.NormalInspectActivity;

public abstract class ActivityCarInspectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final LinearLayout llState;

  @NonNull
  public final ImageView obdBtn;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final ImageView selectAllBtn;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written only through the subclass's setActivity, so it stays null, and getActivity returns
   * null, until an activity is bound.
   */
  @Bindable
  protected NormalInspectActivity mActivity;

  /**
   * The subclass passes in views it has already located, in exactly this parameter order;
   * _localFieldCount tells the base class how many observable fields it tracks.
   */
  protected ActivityCarInspectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, ImageView cancelBtn, FrameLayout container, ImageView ivState,
      LinearLayout llState, ImageView obdBtn, TextView searchBtn, ImageView selectAllBtn,
      TextView tvState, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.container = container;
    this.ivState = ivState;
    this.llState = llState;
    this.obdBtn = obdBtn;
    this.searchBtn = searchBtn;
    this.selectAllBtn = selectAllBtn;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
  }

  public abstract void setActivity(@Nullable NormalInspectActivity activity);

  @Nullable
  public NormalInspectActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityCarInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root argument gives the inflated views a parent for resolving their layout parameters;
    // attachToRoot decides whether they are also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCarInspectBinding>inflateInternal(inflater, R.layout.activity_car_inspect, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCarInspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the binding's root view to
    // a hierarchy itself.
    return ViewDataBinding.<ActivityCarInspectBinding>inflateInternal(inflater, R.layout.activity_car_inspect, null, false, component);
  }

  public static ActivityCarInspectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarInspectBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated; the cast assumes the view came from
    // activity_car_inspect, since a binding for another layout would not be of this type.
    return (ActivityCarInspectBinding)bind(component, view, R.layout.activity_car_inspect);
  }
}
