/*
 * Defines the data-binding contract for the history detail layout: a ComposeView, a ViewStubProxy
 * for a lazily inflated stub, and a bindable OrderDetailFragment variable. The class is abstract;
 * the concrete binding is supplied by FragmentHistoryDetailBindingImpl. Each inflate overload
 * funnels into ViewDataBinding.inflateInternal with R.layout.fragment_history_detail, and both
 * bind overloads resolve an existing view through ViewDataBinding. Overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.OrderDetailFragment;

public abstract class FragmentHistoryDetailBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView compose;

  /**
   * Wraps the ViewStub so the binding can reach the stub's inflated view or binding after it has
   * been inflated.
   */
  @NonNull
  public final ViewStubProxy viewStub;

  /**
   * Written by the subclass's setFragment and read back by getFragment; null until a fragment is
   * set.
   */
  @Bindable
  protected OrderDetailFragment mFragment;

  protected FragmentHistoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView compose, ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.compose = compose;
    this.viewStub = viewStub;
  }

  /**
   * Subclasses decide whether setting the fragment also marks bindings dirty.
   */
  public abstract void setFragment(@Nullable OrderDetailFragment fragment);

  @Nullable
  public OrderDetailFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the app's default binding component, so both routes
    // inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the binding; attachToRoot is passed through
    // unchanged, so root must be non-null when it is true.
    return ViewDataBinding.<FragmentHistoryDetailBinding>inflateInternal(inflater, R.layout.fragment_history_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, via the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHistoryDetailBinding>inflateInternal(inflater, R.layout.fragment_history_detail, null, false, component);
  }

  /**
   * Unlike the view-binding classes, this may return null if the view was not inflated from this
   * data-binding layout, so it carries no NonNull annotation.
   */
  public static FragmentHistoryDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentHistoryDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to resolve; the cast assumes that
    // class is this type or a subclass.
    return (FragmentHistoryDetailBinding)bind(component, view, R.layout.fragment_history_detail);
  }
}
