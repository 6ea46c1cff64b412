/*
 * Declares the three typed views of the fragment_with_draw_result layout, an ImageView icon and
 * the TextViews status and tips, with the static factories that create its binding. The inflate
 * overloads reach ViewDataBinding.inflateInternal with that layout id, and the bind overloads pass
 * an existing view to ViewDataBinding.bind and cast the result. Overloads lacking a component
 * argument use DataBindingUtil's default.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public abstract class FragmentWithDrawResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView tips;

  /**
   * status and tips are both TextViews, so a subclass that swapped them would compile and bind
   * each field to the other view.
   */
  protected FragmentWithDrawResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, TextView status, TextView tips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.status = status;
    this.tips = tips;
  }

  @NonNull
  public static FragmentWithDrawResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated layout to root only when attachToRoot is true and root is non-null.
    return ViewDataBinding.<FragmentWithDrawResultBinding>inflateInternal(inflater, R.layout.fragment_with_draw_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWithDrawResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the caller receives a detached root and must add it to a
    // container itself.
    return ViewDataBinding.<FragmentWithDrawResultBinding>inflateInternal(inflater, R.layout.fragment_with_draw_result, null, false, component);
  }

  public static FragmentWithDrawResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWithDrawResultBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of an inflated fragment_with_draw_result layout, since the lookup is keyed
    // on that id.
    return (FragmentWithDrawResultBinding)bind(component, view, R.layout.fragment_with_draw_result);
  }
}
