/*
 * Declares the data-binding base type for the view_inspect_template layout, exposing a main
 * picture and three text views as typed fields. The static inflate and bind factories without a
 * component argument forward to the deprecated overloads with DataBindingUtil's default component.
 * Those overloads ask ViewDataBinding to inflate or bind the view_inspect_template layout and
 * return the concrete subclass registered for it, since this class is abstract.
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

public abstract class ViewInspectTemplateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView techain;

  @NonNull
  public final TextView tempName;

  @NonNull
  public final TextView tvState;

  /**
   * Stores the four views exactly as passed; a subclass must pass them in the order mainPic,
   * techain, tempName, tvState. _localFieldCount sizes ViewDataBinding's table of observed fields.
   */
  protected ViewInspectTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView mainPic, TextView techain, TextView tempName, TextView tvState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainPic = mainPic;
    this.techain = techain;
    this.tempName = tempName;
    this.tvState = tvState;
  }

  @NonNull
  public static ViewInspectTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewInspectTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding created for the new view.
    return ViewDataBinding.<ViewInspectTemplateBinding>inflateInternal(inflater, R.layout.view_inspect_template, root, attachToRoot, component);
  }

  @NonNull
  public static ViewInspectTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewInspectTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root with attachToRoot false, so the inflated view is detached and gets no
    // container layout params.
    return ViewDataBinding.<ViewInspectTemplateBinding>inflateInternal(inflater, R.layout.view_inspect_template, null, false, component);
  }

  public static ViewInspectTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewInspectTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when view is the root of a view_inspect_template layout, since the
    // layout id given here decides which binding is built.
    return (ViewInspectTemplateBinding)bind(component, view, R.layout.view_inspect_template);
  }
}
