/*
 * Base class of the data-binding holder for the dialog_item_job layout. It exposes four views and
 * one bindable variable that holds an OrderSelectServiceItemDialog. Every factory method funnels
 * into ViewDataBinding, passing the dialog_item_job layout id so the library can build the
 * concrete subclass. The non-deprecated overloads supply DataBindingUtil's default component. The
 * concrete DialogItemJobBindingImpl fills in the views and implements setDialog.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.dialog.OrderSelectServiceItemDialog;

public abstract class DialogItemJobBinding extends ViewDataBinding {
  @NonNull
  public final TextView assignBtn;

  @NonNull
  public final LinearLayout closeBtn;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * Backing field for the dialog variable. It is written only through setDialog in the subclass
   * and read by getDialog. It is null until a dialog is set.
   */
  @Bindable
  protected OrderSelectServiceItemDialog mDialog;

  /**
   * _localFieldCount is the number of observable fields tracked by the binding. The subclass
   * passes 0.
   */
  protected DialogItemJobBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView assignBtn, LinearLayout closeBtn, TextView deleteBtn, RecyclerView rvItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assignBtn = assignBtn;
    this.closeBtn = closeBtn;
    this.deleteBtn = deleteBtn;
    this.rvItems = rvItems;
  }

  /**
   * Abstract so the concrete binding controls how storing the dialog interacts with its dirty
   * flags.
   */
  public abstract void setDialog(@Nullable OrderSelectServiceItemDialog dialog);

  @Nullable
  public OrderSelectServiceItemDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogItemJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload using the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static DialogItemJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_item_job under root, honouring attachToRoot, and returns the
    // binding the library associates with that layout.
    return ViewDataBinding.<DialogItemJobBinding>inflateInternal(inflater, R.layout.dialog_item_job, root, attachToRoot, component);
  }

  @NonNull
  public static DialogItemJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static DialogItemJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form but with no parent and no attachment.
    return ViewDataBinding.<DialogItemJobBinding>inflateInternal(inflater, R.layout.dialog_item_job, null, false, component);
  }

  public static DialogItemJobBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as type Object.
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static DialogItemJobBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind resolves the binding for the given layout id from the view. The cast
    // assumes the view was inflated from dialog_item_job.
    return (DialogItemJobBinding)bind(component, view, R.layout.dialog_item_job);
  }
}
