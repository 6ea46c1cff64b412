/*
 * Exposes eleven views of the fragment_quotation_form layout as final fields: two MaterialButtons,
 * several TextViews, the rvSubject list, two LinearLayouts and a ViewStub wrapped in a
 * ViewStubProxy. Instances come only from the static inflate and bind methods, each of which
 * passes the fragment_quotation_form layout id to the data binding runtime. A subclass fills the
 * fields through the protected constructor. The stub field is a proxy rather than an inflated
 * view, so the stub's content exists only after the stub has been inflated.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

public abstract class FragmentQuotationFormBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton addSubBtn;

  @NonNull
  public final TextView addTotalDiscount;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView formPrice;

  @NonNull
  public final LinearLayout llBottomPrice;

  @NonNull
  public final RecyclerView rvSubject;

  @NonNull
  public final TextView saveForm;

  @NonNull
  public final TextView subjectAmount;

  /**
   * Wraps the layout's ViewStub; isInflated tells whether the stub has been replaced yet, and
   * getRoot gives the inflated content after that.
   */
  @NonNull
  public final ViewStubProxy viewStub;

  /**
   * Arguments arrive in field order; the subclass takes them from positions in its bindings array,
   * which follow a different order.
   */
  protected FragmentQuotationFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton addSubBtn, TextView addTotalDiscount,
      MaterialButton confirmBtn, TextView discountAmount, LinearLayout emptyView,
      TextView formPrice, LinearLayout llBottomPrice, RecyclerView rvSubject, TextView saveForm,
      TextView subjectAmount, ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addSubBtn = addSubBtn;
    this.addTotalDiscount = addTotalDiscount;
    this.confirmBtn = confirmBtn;
    this.discountAmount = discountAmount;
    this.emptyView = emptyView;
    this.formPrice = formPrice;
    this.llBottomPrice = llBottomPrice;
    this.rvSubject = rvSubject;
    this.saveForm = saveForm;
    this.subjectAmount = subjectAmount;
    this.viewStub = viewStub;
  }

  @NonNull
  public static FragmentQuotationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout params, and only if it is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuotationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentQuotationFormBinding>inflateInternal(inflater, R.layout.fragment_quotation_form, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQuotationFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, then inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuotationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the XML layout params are not applied until the root is added to
    // a container.
    return ViewDataBinding.<FragmentQuotationFormBinding>inflateInternal(inflater, R.layout.fragment_quotation_form, null, false, component);
  }

  public static FragmentQuotationFormBinding bind(@NonNull View view) {
    // Reaches the component-taking bind with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQuotationFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentQuotationFormBinding)bind(component, view, R.layout.fragment_quotation_form);
  }
}
