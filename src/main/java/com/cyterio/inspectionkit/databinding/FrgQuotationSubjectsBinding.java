/*
 * Declares typed view fields for frg_quotation_subjects and the static entry points that build a
 * binding for it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.frg_quotation_subjects, and both bind overloads end in ViewDataBinding.bind with the
 * same layout id. The overloads without a component pass DataBindingUtil.getDefaultComponent() on
 * to the deprecated ones. A subclass supplies the views through the protected constructor, which
 * sets each final field once.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cyterio.inspectionkit.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Data binding base for frg_quotation_subjects: the template subject picker's top bar, category
 * tabs and pages, and the selected count with its confirm button.
 */
public abstract class FrgQuotationSubjectsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addBtn;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RelativeLayout rlNumber;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final TextView selectNumber;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The views arrive in alphabetical field order, not layout order, so a subclass must pass each
   * view under its own field name. _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected FrgQuotationSubjectsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addBtn, ImageView backBtn, TextView confirmBtn, RelativeLayout rlNumber,
      TextView searchBtn, TextView selectNumber, TabLayout tabLayout, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBtn = addBtn;
    this.backBtn = backBtn;
    this.confirmBtn = confirmBtn;
    this.rlNumber = rlNumber;
    this.searchBtn = searchBtn;
    this.selectNumber = selectNumber;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FrgQuotationSubjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component registered through DataBindingUtil, so callers need not pass
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrgQuotationSubjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here. root and attachToRoot decide only where the inflated view is
    // placed.
    return ViewDataBinding.<FrgQuotationSubjectsBinding>inflateInternal(inflater, R.layout.frg_quotation_subjects, root, attachToRoot, component);
  }

  @NonNull
  public static FrgQuotationSubjectsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, except that no parent is given.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrgQuotationSubjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root is neither attached nor given layout params from a container.
    return ViewDataBinding.<FrgQuotationSubjectsBinding>inflateInternal(inflater, R.layout.frg_quotation_subjects, null, false, component);
  }

  public static FrgQuotationSubjectsBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads without one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FrgQuotationSubjectsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of frg_quotation_subjects, because the library
    // picks the binding by the layout id passed here.
    return (FrgQuotationSubjectsBinding)bind(component, view, R.layout.frg_quotation_subjects);
  }
}
