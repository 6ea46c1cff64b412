/*
 * Declares the data-binding contract for the activity_process_inspect layout: public handles to
 * its views, plus a bindable ProcessInspectActivity reference that the concrete subclass reads
 * when it rebinds. The static inflate and bind methods pass the layout id to ViewDataBinding.
 * ViewDataBinding builds or inspects the view tree and returns the binding registered for that
 * layout, which is cast to this type. The activity is set through the abstract setActivity, so the
 * subclass can mark its state dirty and schedule a rebind.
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

import com.androidkun.xtablayout.XTabLayout;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.ProcessInspectActivity;

public abstract class ActivityProcessInspectBinding extends ViewDataBinding {
  @NonNull
  public final TextView addSite;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView previewBtn;

  @NonNull
  public final TextView quickBtn;

  @NonNull
  public final RecyclerView rvSite;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final ImageView selectAllBtn;

  @NonNull
  public final XTabLayout tabLayout;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  /**
   * Read by getActivity and by the subclass when bindings execute. It stays null until setActivity
   * is called.
   */
  @Bindable
  protected ProcessInspectActivity mActivity;

  protected ActivityProcessInspectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addSite, ImageView backBtn, ImageView ivState, TextView previewBtn,
      TextView quickBtn, RecyclerView rvSite, TextView searchBtn, ImageView selectAllBtn,
      XTabLayout tabLayout, TextView tvState, TextView tvTitle) {
    // Passes the observable-field count up to ViewDataBinding, which sizes its per-field listener
    // slots from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.addSite = addSite;
    this.backBtn = backBtn;
    this.ivState = ivState;
    this.previewBtn = previewBtn;
    this.quickBtn = quickBtn;
    this.rvSite = rvSite;
    this.searchBtn = searchBtn;
    this.selectAllBtn = selectAllBtn;
    this.tabLayout = tabLayout;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
  }

  public abstract void setActivity(@Nullable ProcessInspectActivity activity);

  @Nullable
  public ProcessInspectActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityProcessInspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityProcessInspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal does both inflation and binding, keyed by the layout id, so the result is
    // whichever binding class is registered for activity_process_inspect.
    return ViewDataBinding.<ActivityProcessInspectBinding>inflateInternal(inflater, R.layout.activity_process_inspect, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProcessInspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityProcessInspectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityProcessInspectBinding>inflateInternal(inflater, R.layout.activity_process_inspect, null, false, component);
  }

  @NonNull
  public static ActivityProcessInspectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityProcessInspectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding registered for this layout being this type, so the view must
    // come from activity_process_inspect.
    return (ActivityProcessInspectBinding)bind(component, view, R.layout.activity_process_inspect);
  }
}
