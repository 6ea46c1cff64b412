/*
 * Declares the data-binding type for fragment_construct_report, exposing three of its views, two
 * TextViews and a RecyclerView, as final public fields set once from the constructor. All static
 * factories call into ViewDataBinding for this layout, defaulting the DataBindingComponent when
 * the caller passes none. They return the concrete subclass, which supplies the views.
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
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;

/**
 * Data-binding holder for fragment_construct_report. It declares no bindable variable.
 */
public abstract class FragmentConstructReportBinding extends ViewDataBinding {
  @NonNull
  public final TextView editBtn;

  @NonNull
  public final RecyclerView resReport;

  @NonNull
  public final TextView shareBtn;

  /**
   * editBtn and shareBtn are both TextViews, so swapping them in a call still compiles; the
   * subclass must pass them in this order.
   */
  protected FragmentConstructReportBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView editBtn, RecyclerView resReport, TextView shareBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editBtn = editBtn;
    this.resReport = resReport;
    this.shareBtn = shareBtn;
  }

  @NonNull
  public static FragmentConstructReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConstructReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_construct_report; root is the optional parent, and attachToRoot decides
    // whether the view is added to it.
    return ViewDataBinding.<FragmentConstructReportBinding>inflateInternal(inflater, R.layout.fragment_construct_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConstructReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConstructReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach.
    return ViewDataBinding.<FragmentConstructReportBinding>inflateInternal(inflater, R.layout.fragment_construct_report, null, false, component);
  }

  @NonNull
  public static FragmentConstructReportBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConstructReportBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, cast to this type.
    return (FragmentConstructReportBinding)bind(component, view, R.layout.fragment_construct_report);
  }
}
