/*
 * Defines the data-binding contract for the template-inspection layout: ten non-null views,
 * including a RecyclerView, plus a bindable TemplateInspectActivity variable. The inflate and bind
 * overloads without a component use DataBindingUtil's default component and delegate to deprecated
 * overloads. Those overloads hand R.layout.activity_template_inspect to ViewDataBinding's
 * inflateInternal or bind. Storing the activity is left to the subclass's setActivity, and
 * getActivity returns it.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.TemplateInspectActivity;

public abstract class ActivityTemplateInspectBinding extends ViewDataBinding {
  @NonNull
  public final TextView addSite;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView previewBtn;

  @NonNull
  public final TextView processBtn;

  @NonNull
  public final RecyclerView rvSite;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final ImageView selectAllBtn;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  /**
   * Set only by the subclass's setActivity; until then it is null, and so is getActivity's result.
   */
  @Bindable
  protected TemplateInspectActivity mActivity;

  /**
   * Views arrive already located by the subclass and must follow this parameter order;
   * _localFieldCount tells the base class how many observable fields it watches.
   */
  protected ActivityTemplateInspectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addSite, ImageView backBtn, ImageView ivState,
      TextView previewBtn, TextView processBtn, RecyclerView rvSite, TextView searchBtn,
      ImageView selectAllBtn, TextView tvState, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addSite = addSite;
    this.backBtn = backBtn;
    this.ivState = ivState;
    this.previewBtn = previewBtn;
    this.processBtn = processBtn;
    this.rvSite = rvSite;
    this.searchBtn = searchBtn;
    this.selectAllBtn = selectAllBtn;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
  }

  public abstract void setActivity(@Nullable TemplateInspectActivity activity);

  @Nullable
  public TemplateInspectActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityTemplateInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root argument lends the inflated views a parent for their layout parameters;
    // attachToRoot separately decides whether they are added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTemplateInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTemplateInspectBinding>inflateInternal(inflater, R.layout.activity_template_inspect, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTemplateInspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTemplateInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Neither a parent nor attachment is used here, so the caller is responsible for placing the
    // binding's root view.
    return ViewDataBinding.<ActivityTemplateInspectBinding>inflateInternal(inflater, R.layout.activity_template_inspect, null, false, component);
  }

  public static ActivityTemplateInspectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTemplateInspectBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated view; the cast holds only when the view was inflated from
    // activity_template_inspect.
    return (ActivityTemplateInspectBinding)bind(component, view, R.layout.activity_template_inspect);
  }
}
