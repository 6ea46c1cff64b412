/*
 * Abstract data binding for fragment_site_inspect that holds a ComposeView and a bindable
 * SiteInspectFragment reference named mActivity. getActivity reads the reference, and a subclass
 * implements setActivity. The static inflate and bind overloads resolve this layout id through
 * ViewDataBinding.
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

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.SiteInspectFragment;

public abstract class FragmentSiteInspectBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView compose;

  /**
   * Holds a SiteInspectFragment despite the field's name; it stays null until setActivity stores
   * one.
   */
  @Bindable
  protected SiteInspectFragment mActivity;

  protected FragmentSiteInspectBinding(@Nullable final Object _bindingComponent,
      @NonNull final View _root, final int _localFieldCount, @NonNull final ComposeView compose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.compose = compose;
  }

  /**
   * Returns whatever setActivity last stored, which may be null.
   */
  @Nullable
  public SiteInspectFragment getActivity() {
    return mActivity;
  }

  /**
   * Subclasses decide whether setting the fragment also schedules a rebind.
   */
  public abstract void setActivity(@Nullable SiteInspectFragment activity);

  @NonNull
  public static FragmentSiteInspectBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSiteInspectBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Deprecated overload with an explicit component; attachToRoot controls attaching to root.
    return ViewDataBinding.<FragmentSiteInspectBinding>inflateInternal(inflater, R.layout.fragment_site_inspect, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSiteInspectBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSiteInspectBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentSiteInspectBinding>inflateInternal(inflater, R.layout.fragment_site_inspect, null, false, component);
  }

  @NonNull
  public static FragmentSiteInspectBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSiteInspectBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (FragmentSiteInspectBinding)bind(component, view, R.layout.fragment_site_inspect);
  }
}
