/*
 * Abstract data binding for fragment_service_date that holds a single ComposeView. Every static
 * inflate overload ends in ViewDataBinding.inflateInternal with this layout id, and every bind
 * overload ends in the base class bind. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public abstract class FragmentServiceDateBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView compose;

  /**
   * _localFieldCount tells the base class how many observable fields a subclass will watch.
   */
  protected FragmentServiceDateBinding(@Nullable final Object _bindingComponent,
      @NonNull final View _root, final int _localFieldCount, @NonNull final ComposeView compose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.compose = compose;
  }

  @NonNull
  public static FragmentServiceDateBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default binding component so callers don't have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceDateBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Deprecated overload taking an explicit component. attachToRoot decides whether the inflated
    // view is added to root.
    return ViewDataBinding.<FragmentServiceDateBinding>inflateInternal(inflater, R.layout.fragment_service_date, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceDateBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceDateBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Passes a null parent and no attach, so the caller must place the returned root view itself.
    return ViewDataBinding.<FragmentServiceDateBinding>inflateInternal(inflater, R.layout.fragment_service_date, null, false, component);
  }

  @NonNull
  public static FragmentServiceDateBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentServiceDateBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (FragmentServiceDateBinding)bind(component, view, R.layout.fragment_service_date);
  }
}
