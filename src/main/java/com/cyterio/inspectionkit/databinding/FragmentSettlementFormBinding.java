/*
 * Abstract data binding for fragment_settlement_form. It exposes the settlement list, the price
 * and discount labels, the print button, the link to the quotation form, and a ViewStubProxy. The
 * static inflate and bind overloads resolve this layout id through ViewDataBinding, and those
 * without a component use the default.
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
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

public abstract class FragmentSettlementFormBinding extends ViewDataBinding {
  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final TextView formPrice;

  @NonNull
  public final MaterialButton printSettlement;

  @NonNull
  public final RecyclerView rvSettlementItems;

  @NonNull
  public final TextView toQuotationForm;

  /**
   * A proxy instead of a view, because the stub's content exists only after it is inflated; it
   * gives access to the stub before and after that point.
   */
  @NonNull
  public final ViewStubProxy viewStub;

  /**
   * The views arrive in parameter order, and three of them are TextViews, so a swap would still
   * compile.
   */
  protected FragmentSettlementFormBinding(@Nullable final Object _bindingComponent,
      @NonNull final View _root, final int _localFieldCount, @NonNull final TextView discountAmount,
      @NonNull final TextView formPrice, @NonNull final MaterialButton printSettlement,
      @NonNull final RecyclerView rvSettlementItems, @NonNull final TextView toQuotationForm,
      @NonNull final ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discountAmount = discountAmount;
    this.formPrice = formPrice;
    this.printSettlement = printSettlement;
    this.rvSettlementItems = rvSettlementItems;
    this.toQuotationForm = toQuotationForm;
    this.viewStub = viewStub;
  }

  @NonNull
  public static FragmentSettlementFormBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Defaults the component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettlementFormBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Deprecated overload with an explicit component.
    return ViewDataBinding.<FragmentSettlementFormBinding>inflateInternal(inflater, R.layout.fragment_settlement_form, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettlementFormBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettlementFormBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentSettlementFormBinding>inflateInternal(inflater, R.layout.fragment_settlement_form, null, false, component);
  }

  @NonNull
  public static FragmentSettlementFormBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettlementFormBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Binds an existing view and casts the result to this type.
    return (FragmentSettlementFormBinding)bind(component, view, R.layout.fragment_settlement_form);
  }
}
