/*
 * Holds the typed views of the dialog_quotation_subjects data-binding layout, plus one layout
 * variable: the OrderSelectServiceItemDialog kept in mDialog. Callers create an instance through
 * the inflate or bind overloads, which pass this layout id to ViewDataBinding and receive the
 * implementation registered for it. The dialog is then supplied with setDialog, and getDialog
 * reads back whatever was last set.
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

public abstract class DialogQuotationSubjectsBinding extends ViewDataBinding {
  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final LinearLayout topArea;

  /**
   * Backing field for the layout's dialog variable; it stays null until setDialog or setVariable
   * supplies a value.
   */
  @Bindable
  protected OrderSelectServiceItemDialog mDialog;

  protected DialogQuotationSubjectsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView closeBtn, RecyclerView rvItems, LinearLayout topArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.rvItems = rvItems;
    this.topArea = topArea;
  }

  /**
   * Each implementation decides whether storing a new dialog marks bindings as pending.
   */
  public abstract void setDialog(@Nullable OrderSelectServiceItemDialog dialog);

  @Nullable
  public OrderSelectServiceItemDialog getDialog() {
    // Returns the last value stored, including null, without any check.
    return mDialog;
  }

  @NonNull
  public static DialogQuotationSubjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQuotationSubjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects both the XML to inflate and the binding class the library builds for
    // it.
    return ViewDataBinding.<DialogQuotationSubjectsBinding>inflateInternal(inflater, R.layout.dialog_quotation_subjects, root, attachToRoot, component);
  }

  @NonNull
  public static DialogQuotationSubjectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQuotationSubjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogQuotationSubjectsBinding>inflateInternal(inflater, R.layout.dialog_quotation_subjects, null, false, component);
  }

  public static DialogQuotationSubjectsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQuotationSubjectsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from dialog_quotation_subjects; otherwise the library's layout lookup
    // cannot yield this binding type.
    return (DialogQuotationSubjectsBinding)bind(component, view, R.layout.dialog_quotation_subjects);
  }
}
