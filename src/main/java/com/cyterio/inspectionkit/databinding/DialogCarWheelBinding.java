/*
 * Declares the abstract data-binding type for a layout with a close RelativeLayout, confirm and
 * title TextViews, an EditText and a RecyclerView, plus one bindable PropertyOptionsDialog
 * variable. The inflate and bind overloads without a component supply DataBindingUtil's default
 * component and delegate to the deprecated overloads, which create the concrete binding for
 * R.layout.dialog_car_wheel. setDialog is left to the concrete subclass, which decides how the
 * dialog's state reaches the views.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.dialog.PropertyOptionsDialog;

public abstract class DialogCarWheelBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout closeBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText content;

  @NonNull
  public final RecyclerView rvSevers;

  @NonNull
  public final TextView title;

  /**
   * Written by the subclass's setDialog and returned by getDialog; the subclass's binding pass
   * reads the dialog from this field.
   */
  @Bindable
  protected PropertyOptionsDialog mDialog;

  protected DialogCarWheelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout closeBtn, TextView confirmBtn, EditText content, RecyclerView rvSevers,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.confirmBtn = confirmBtn;
    this.content = content;
    this.rvSevers = rvSevers;
    this.title = title;
  }

  /**
   * Implementations store the dialog and schedule a rebind; null is accepted and clears what the
   * views show from it.
   */
  public abstract void setDialog(@Nullable PropertyOptionsDialog dialog);

  @Nullable
  public PropertyOptionsDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogCarWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is fetched on each call and passed along, so every inflate path ends
    // in inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCarWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCarWheelBinding>inflateInternal(inflater, R.layout.dialog_car_wheel, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCarWheelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCarWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving placement of the root to the caller.
    return ViewDataBinding.<DialogCarWheelBinding>inflateInternal(inflater, R.layout.dialog_car_wheel, null, false, component);
  }

  public static DialogCarWheelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCarWheelBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data-binding runtime which binding to create for this view; the cast
    // holds only if the view came from dialog_car_wheel.
    return (DialogCarWheelBinding)bind(component, view, R.layout.dialog_car_wheel);
  }
}
