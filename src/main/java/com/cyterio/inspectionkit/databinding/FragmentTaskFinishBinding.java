/*
 * Binding for fragment_task_finish, holding a confirm button, a scroll view, a ComposeView, an
 * included header binding and a proxy for a view stub. The header is nullable because the concrete
 * subclass passes null when the included view is absent, so callers must check it. The stub's own
 * views are reached through the proxy once it has been inflated. Static factories inflate the
 * layout or bind an existing view through the data binding runtime.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.ZCButton;

public abstract class FragmentTaskFinishBinding extends ViewDataBinding {
  /**
   * Unlike the other fields, this one is nullable: it is null when the included view is not in the
   * inflated tree.
   */
  @Nullable
  public final ViewDeliveryHeaderBinding carInfo;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ZCButton confirmBtn;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Wraps the ViewStub instead of exposing it, so after inflation the proxy also gives access to
   * the inflated root and its binding.
   */
  @NonNull
  public final ViewStubProxy viewStub;

  protected FragmentTaskFinishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewDeliveryHeaderBinding carInfo, ComposeView composeView, ZCButton confirmBtn,
      NestedScrollView scrollView, ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carInfo = carInfo;
    this.composeView = composeView;
    this.confirmBtn = confirmBtn;
    this.scrollView = scrollView;
    this.viewStub = viewStub;
  }

  @NonNull
  public static FragmentTaskFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root supplies layout params and, when attachToRoot is true,
    // becomes the parent.
    return FragmentTaskFinishBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTaskFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTaskFinishBinding>inflateInternal(inflater, R.layout.fragment_task_finish, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTaskFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return FragmentTaskFinishBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTaskFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTaskFinishBinding>inflateInternal(inflater, R.layout.fragment_task_finish, null, false, component);
  }

  @NonNull
  public static FragmentTaskFinishBinding bind(@NonNull View view) {
    // The view must be the root inflated from fragment_task_finish, so that the cast in the
    // overload below holds.
    return FragmentTaskFinishBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTaskFinishBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTaskFinishBinding)bind(component, view, R.layout.fragment_task_finish);
  }
}
