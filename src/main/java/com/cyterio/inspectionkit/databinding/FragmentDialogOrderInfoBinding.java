/*
 * Declares the four views of the fragment_dialog_order_info layout and static factories that
 * inflate or bind it. The views are a title, a PropertyInfoView holding the order, and cancel and
 * edit buttons. The overloads without a component pass DataBindingUtil's default component to the
 * deprecated overloads that take one. Those call ViewDataBinding.inflateInternal or bind with the
 * layout id. The layout declares no variable, so the binding carries only views.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.PropertyInfoView;

/** Data-binding holder for R.layout.fragment_dialog_order_info (the order-info sheet). */
public abstract class FragmentDialogOrderInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final PropertyInfoView orderView;

  @NonNull
  public final TextView title;

  /**
   * The subclass passes views in this parameter order, not in the order of their id slots in the
   * layout.
   */
  protected FragmentDialogOrderInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelBtn, TextView editBtn, PropertyInfoView orderView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.editBtn = editBtn;
    this.orderView = orderView;
    this.title = title;
  }

  @NonNull
  public static FragmentDialogOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the four-argument form does the inflating.
    return FragmentDialogOrderInfoBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogOrderInfoBinding>inflateInternal(inflater, R.layout.fragment_dialog_order_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return FragmentDialogOrderInfoBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root gets no layout params from a parent.
    return ViewDataBinding.<FragmentDialogOrderInfoBinding>inflateInternal(inflater, R.layout.fragment_dialog_order_info, null, false, component);
  }

  @NonNull
  public static FragmentDialogOrderInfoBinding bind(@NonNull View view) {
    return FragmentDialogOrderInfoBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogOrderInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_dialog_order_info.
    return (FragmentDialogOrderInfoBinding)bind(component, view, R.layout.fragment_dialog_order_info);
  }
}
