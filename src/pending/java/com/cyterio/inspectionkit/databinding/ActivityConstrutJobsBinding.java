/*
 * Declares the data-binding contract for the construct jobs screen: typed references to six views
 * plus a bindable ConstructJobsActivity variable. The class is abstract. setActivity is left to a
 * subclass, which records the variable and schedules a rebind. Every inflate and bind overload
 * ends in ViewDataBinding's own inflateInternal or bind with the activity_construt_jobs layout,
 * using the default binding component when none is given. The library then creates the concrete
 * subclass.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.ConstructJobsActivity;

public abstract class ActivityConstrutJobsBinding extends ViewDataBinding {
  @NonNull
  public final TextView addBtn;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout lltop;

  @NonNull
  public final TextView previewBtn;

  @NonNull
  public final RecyclerView rvJobs;

  @NonNull
  public final TextView startJob;

  /**
   * getActivity returns whatever setActivity last stored, and null until then.
   */
  @Bindable
  protected ConstructJobsActivity mActivity;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields by it.
   */
  protected ActivityConstrutJobsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addBtn, RelativeLayout container, FrameLayout lltop, TextView previewBtn,
      RecyclerView rvJobs, TextView startJob) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBtn = addBtn;
    this.container = container;
    this.lltop = lltop;
    this.previewBtn = previewBtn;
    this.rvJobs = rvJobs;
    this.startJob = startJob;
  }

  public abstract void setActivity(@Nullable ConstructJobsActivity activity);

  @Nullable
  public ConstructJobsActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityConstrutJobsBinding inflate(@NonNull LayoutInflater inflater) {
    // Overloads without a component fall back to DataBindingUtil.getDefaultComponent(), which is
    // null unless a default has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityConstrutJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityConstrutJobsBinding>inflateInternal(inflater, R.layout.activity_construt_jobs, null, false, component);
  }

  @NonNull
  public static ActivityConstrutJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityConstrutJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityConstrutJobsBinding>inflateInternal(inflater, R.layout.activity_construt_jobs, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConstrutJobsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityConstrutJobsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's bind is keyed by the layout id and returns a ViewDataBinding, so the result is
    // cast to this type.
    return (ActivityConstrutJobsBinding)bind(component, view, R.layout.activity_construt_jobs);
  }
}
