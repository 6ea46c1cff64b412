/*
 * Holds the five views of fragment_delivery_report: a bottom bar with edit, cancel and confirm
 * buttons, and a check-item list. It also offers static factories that inflate or bind that
 * layout. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * layout id, so the library picks the concrete subclass from that id. The overloads without a
 * component fill in the default binding component and delegate to the deprecated overloads that
 * take one explicitly.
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
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;

/**
 * Data-binding holder for fragment_delivery_report. It declares no bindable variable.
 */
public abstract class FragmentDeliveryReportBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView rvCheckItems;

  /**
   * Takes the views in the order the subclass passes them; a mismatch there would swap fields of
   * the same type, such as the three TextView buttons.
   */
  protected FragmentDeliveryReportBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llBottom, TextView editBtn, TextView cancelBtn, TextView confirmBtn, RecyclerView rvCheckItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBottom = llBottom;
    this.editBtn = editBtn;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.rvCheckItems = rvCheckItems;
  }

  @NonNull
  public static FragmentDeliveryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so its behaviour matches the
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliveryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeliveryReportBinding>inflateInternal(inflater, R.layout.fragment_delivery_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeliveryReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliveryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, as in LayoutInflater.inflate(resource, null).
    return ViewDataBinding.<FragmentDeliveryReportBinding>inflateInternal(inflater, R.layout.fragment_delivery_report, null, false, component);
  }

  @NonNull
  public static FragmentDeliveryReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliveryReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_delivery_report.
    return (FragmentDeliveryReportBinding)bind(component, view, R.layout.fragment_delivery_report);
  }
}
