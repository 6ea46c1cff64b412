/*
 * Declares the typed view fields of the dialog_quotation_issues data-binding layout: two
 * MaterialButtons, a LinearLayout used as the close control, and a RecyclerView. Every inflate and
 * bind overload funnels into ViewDataBinding with this layout id. The library returns the concrete
 * binding class it has registered for that layout. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

public abstract class DialogQuotationIssuesBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final LinearLayout closeBtn;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final RecyclerView rvSubjects;

  /**
   * Called by the concrete subclass once it has located the views; _localFieldCount tells the base
   * class how many observable fields it will watch.
   */
  protected DialogQuotationIssuesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cancelBtn, LinearLayout closeBtn, MaterialButton confirmBtn,
      RecyclerView rvSubjects) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.closeBtn = closeBtn;
    this.confirmBtn = confirmBtn;
    this.rvSubjects = rvSubjects;
  }

  @NonNull
  public static DialogQuotationIssuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQuotationIssuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates and builds the binding in one step, and it passes attachToRoot
    // straight to the inflater rather than adding the view afterwards.
    return ViewDataBinding.<DialogQuotationIssuesBinding>inflateInternal(inflater, R.layout.dialog_quotation_issues, root, attachToRoot, component);
  }

  @NonNull
  public static DialogQuotationIssuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQuotationIssuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the result is detached and its root's layout_ attributes
    // yield no layout params.
    return ViewDataBinding.<DialogQuotationIssuesBinding>inflateInternal(inflater, R.layout.dialog_quotation_issues, null, false, component);
  }

  public static DialogQuotationIssuesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQuotationIssuesBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by this layout id, so the view must come from dialog_quotation_issues
    // for the library to hand back this binding type.
    return (DialogQuotationIssuesBinding)bind(component, view, R.layout.dialog_quotation_issues);
  }
}
