/*
 * Exposes five views of item_inspect_template (costTime, mainPic, techain, tempName, tvState)
 * through a data-binding class. It is abstract, so a concrete subclass supplies the views through
 * the protected constructor. Each overload without a component argument forwards to its
 * component-taking twin using DataBindingUtil's default component, and those twins delegate to
 * ViewDataBinding with this layout's ID.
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

public abstract class ItemInspectTemplateBinding extends ViewDataBinding {
  @NonNull
  public final TextView costTime;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView techain;

  @NonNull
  public final TextView tempName;

  @NonNull
  public final TextView tvState;

  /**
   * The first three arguments go unchanged to ViewDataBinding; the view arguments become the
   * public final fields.
   */
  protected ItemInspectTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView costTime, ImageView mainPic, TextView techain, TextView tempName, TextView tvState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.costTime = costTime;
    this.mainPic = mainPic;
    this.techain = techain;
    this.tempName = tempName;
    this.tvState = tvState;
  }

  @NonNull
  public static ItemInspectTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInspectTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, attachToRoot is handed to the framework, which does the
    // attaching and still returns the binding rather than the parent.
    return ViewDataBinding.<ItemInspectTemplateBinding>inflateInternal(inflater, R.layout.item_inspect_template, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInspectTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInspectTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root, the inflated root's own layout_ parameters have no parent to resolve against.
    return ViewDataBinding.<ItemInspectTemplateBinding>inflateInternal(inflater, R.layout.item_inspect_template, null, false, component);
  }

  public static ItemInspectTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInspectTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework builds the binding for the item_inspect_template layout ID from the given
    // view, and the result is cast to this type.
    return (ItemInspectTemplateBinding)bind(component, view, R.layout.item_inspect_template);
  }
}
