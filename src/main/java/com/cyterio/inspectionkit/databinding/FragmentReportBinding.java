/*
 * Declares typed fields for four views of the fragment_report layout: the TextViews editBtn and
 * finishBtn, the LinearLayout llBottom and the RecyclerView rvResult. Every static inflate and
 * bind method reaches the data binding runtime with the fragment_report layout id, and the runtime
 * returns the subclass that fills these fields through the protected constructor. Overloads
 * without a component argument pass DataBindingUtil's default component.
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

public abstract class FragmentReportBinding extends ViewDataBinding {
  @NonNull
  public final TextView editBtn;

  @NonNull
  public final TextView finishBtn;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView rvResult;

  /**
   * The views are stored once and are final, so they stay tied to the same inflated tree for the
   * life of the binding.
   */
  protected FragmentReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView editBtn, TextView finishBtn, LinearLayout llBottom, RecyclerView rvResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editBtn = editBtn;
    this.finishBtn = finishBtn;
    this.llBottom = llBottom;
    this.rvResult = rvResult;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated root to root; false uses root only for layout params,
    // and only when it is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentReportBinding>inflateInternal(inflater, R.layout.fragment_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the XML layout params are not applied until the root is added to a
    // container.
    return ViewDataBinding.<FragmentReportBinding>inflateInternal(inflater, R.layout.fragment_report, null, false, component);
  }

  public static FragmentReportBinding bind(@NonNull View view) {
    // Passes DataBindingUtil's default component to the component-taking bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, hence the cast to this type.
    return (FragmentReportBinding)bind(component, view, R.layout.fragment_report);
  }
}
