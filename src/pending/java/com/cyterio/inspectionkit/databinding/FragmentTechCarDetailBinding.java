/*
 * Declares the views and three bindable variables for the fragment_tech_car_detail data-binding
 * layout: a TaskInfo, a TechCarDetailFragment and a CommType task status. The setters are
 * abstract, and FragmentTechCarDetailBindingImpl supplies them. Each stores its value in a
 * protected field that the matching getter here reads back. The delivery field is a ViewStubProxy
 * rather than a view, because its content exists only once the stub is inflated. The static
 * factories hand the layout ID to ViewDataBinding, together with DataBindingUtil's default
 * component when none is given.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.TechCarDetailFragment;
import com.cyterio.inspectionkit.model.TaskInfo;
import com.cyterio.inspectionkit.model.types.CommType;
import com.cyterio.inspectionkit.view.OrderDetailView;
import com.cyterio.inspectionkit.view.ZCButton;

public abstract class FragmentTechCarDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView allProcessBtn;

  @NonNull
  public final LinearLayout bottomArea;

  @NonNull
  public final ComposeView compose;

  /**
   * Wraps a ViewStub; reach its inflated view or binding through the proxy, as both stay null
   * until the stub is inflated.
   */
  @NonNull
  public final ViewStubProxy delivery;

  @NonNull
  public final ZCButton finishBtn;

  @NonNull
  public final OrderDetailView orderBaseInfo;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvOrders;

  @NonNull
  public final RecyclerView rvTaskEvents;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView taskProcessBtn;

  @Bindable
  protected TaskInfo mTask;

  @Bindable
  protected TechCarDetailFragment mFragment;

  /**
   * Holds the last value given to setTaskStatus and is null before the first call.
   */
  @Bindable
  protected CommType mTaskStatus;

  /**
   * _localFieldCount is the number of observable fields the binding tracks;
   * FragmentTechCarDetailBindingImpl passes 0.
   */
  protected FragmentTechCarDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allProcessBtn, LinearLayout bottomArea, ComposeView compose, ViewStubProxy delivery,
      ZCButton finishBtn, OrderDetailView orderBaseInfo, SwipeRefreshLayout refresh,
      RecyclerView rvOrders, RecyclerView rvTaskEvents, NestedScrollView scrollView,
      TextView taskProcessBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allProcessBtn = allProcessBtn;
    this.bottomArea = bottomArea;
    this.compose = compose;
    this.delivery = delivery;
    this.finishBtn = finishBtn;
    this.orderBaseInfo = orderBaseInfo;
    this.refresh = refresh;
    this.rvOrders = rvOrders;
    this.rvTaskEvents = rvTaskEvents;
    this.scrollView = scrollView;
    this.taskProcessBtn = taskProcessBtn;
  }

  public abstract void setTask(@Nullable TaskInfo task);

  @Nullable
  public TaskInfo getTask() {
    return mTask;
  }

  public abstract void setFragment(@Nullable TechCarDetailFragment fragment);

  @Nullable
  public TechCarDetailFragment getFragment() {
    return mFragment;
  }

  public abstract void setTaskStatus(@Nullable CommType taskStatus);

  @Nullable
  public CommType getTaskStatus() {
    return mTaskStatus;
  }

  @NonNull
  public static FragmentTechCarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, which is null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTechCarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true makes inflateInternal add the inflated view to root; either way the
    // binding is returned, not the parent.
    return ViewDataBinding.<FragmentTechCarDetailBinding>inflateInternal(inflater, R.layout.fragment_tech_car_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTechCarDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTechCarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes root to null and attach to false, giving a detached root view.
    return ViewDataBinding.<FragmentTechCarDetailBinding>inflateInternal(inflater, R.layout.fragment_tech_car_detail, null, false, component);
  }

  @NonNull
  public static FragmentTechCarDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTechCarDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails if view was inflated from a layout other than fragment_tech_car_detail.
    return (FragmentTechCarDetailBinding)bind(component, view, R.layout.fragment_tech_car_detail);
  }
}
