/*
 * Declares the data-binding contract for the view_main_order_info layout: twelve view fields and
 * one bindable TaskInfo variable. The concrete binding is supplied by a subclass through the
 * library's inflateInternal and bind helpers. The non-deprecated factories fill in
 * DataBindingUtil's default component and forward to the deprecated overloads that take an
 * explicit component, so both paths reach the same library call with this layout id. setTask is
 * abstract so the implementation can mark the variable dirty and schedule a rebind; getTask only
 * reads the stored value back.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.model.TaskInfo;

public abstract class ViewMainOrderInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView addBtn;

  @NonNull
  public final FrameLayout containerJob;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final RelativeLayout flows;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final TextView previewBtn;

  @NonNull
  public final RelativeLayout rlState;

  @NonNull
  public final RecyclerView rvFlows;

  @NonNull
  public final TextView stateInspection;

  @NonNull
  public final TextView techain;

  @NonNull
  public final TextView tempName;

  @NonNull
  public final TextView tvState;

  /**
   * The last task passed to setTask, and null until one is set. The implementation reads it when
   * it recomputes view state.
   */
  @Bindable
  protected TaskInfo mTask;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks; the implementation
   * passes 0.
   */
  protected ViewMainOrderInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addBtn, FrameLayout containerJob, ImageView emptyView, RelativeLayout flows,
      LinearLayout llAdd, TextView previewBtn, RelativeLayout rlState, RecyclerView rvFlows,
      TextView stateInspection, TextView techain, TextView tempName, TextView tvState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBtn = addBtn;
    this.containerJob = containerJob;
    this.emptyView = emptyView;
    this.flows = flows;
    this.llAdd = llAdd;
    this.previewBtn = previewBtn;
    this.rlState = rlState;
    this.rvFlows = rvFlows;
    this.stateInspection = stateInspection;
    this.techain = techain;
    this.tempName = tempName;
    this.tvState = tvState;
  }

  public abstract void setTask(@Nullable TaskInfo task);

  @Nullable
  public TaskInfo getTask() {
    // Returns the stored reference as set, even before the pending rebind has run.
    return mTask;
  }

  @NonNull
  public static ViewMainOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMainOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal passes attachToRoot through to the inflater, so no manual addView is needed
    // here, unlike the view-binding classes.
    return ViewDataBinding.<ViewMainOrderInfoBinding>inflateInternal(inflater, R.layout.view_main_order_info, root, attachToRoot, component);
  }

  @NonNull
  public static ViewMainOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewMainOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attachment.
    return ViewDataBinding.<ViewMainOrderInfoBinding>inflateInternal(inflater, R.layout.view_main_order_info, null, false, component);
  }

  @NonNull
  public static ViewMainOrderInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMainOrderInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind picks the binding for this layout id and builds it over the view; the result
    // is cast to this abstract type.
    return (ViewMainOrderInfoBinding)bind(component, view, R.layout.view_main_order_info);
  }
}
