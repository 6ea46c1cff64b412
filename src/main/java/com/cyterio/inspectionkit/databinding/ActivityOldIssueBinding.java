/*
 * Declares the data-binding base for the activity_old_issue layout, exposing its RecyclerView and
 * a bindable OldIssueActivity variable whose setter the subclass supplies. Every inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_old_issue. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.OldIssueActivity;

public abstract class ActivityOldIssueBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvOldIssue;

  /**
   * Read back through getActivity and assigned only by the subclass's setActivity.
   */
  @Bindable
  protected OldIssueActivity mActivity;

  protected ActivityOldIssueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvOldIssue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvOldIssue = rvOldIssue;
  }

  public abstract void setActivity(@Nullable OldIssueActivity activity);

  @Nullable
  public OldIssueActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityOldIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOldIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base class inflates the layout and creates the matching binding implementation together,
    // keyed by this layout id.
    return ViewDataBinding.<ActivityOldIssueBinding>inflateInternal(inflater, R.layout.activity_old_issue, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOldIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOldIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attaching, so the root receives no
    // parent layout params.
    return ViewDataBinding.<ActivityOldIssueBinding>inflateInternal(inflater, R.layout.activity_old_issue, null, false, component);
  }

  public static ActivityOldIssueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOldIssueBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the result is cast to this type.
    return (ActivityOldIssueBinding)bind(component, view, R.layout.activity_old_issue);
  }
}
