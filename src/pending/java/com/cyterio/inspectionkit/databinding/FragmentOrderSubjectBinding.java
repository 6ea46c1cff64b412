/*
 * Declares the views of the order subject screen: the tab bar and pager, the action buttons, the
 * search area and the selection counter, along with the OrderSubjectFragment variable. Every
 * static inflate and bind overload resolves to R.layout.fragment_order_subject through the
 * ViewDataBinding helpers. The overloads without a component use DataBindingUtil's default. A
 * subclass supplies the views in constructor order and implements setFragment.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.OrderSubjectFragment;

public abstract class FragmentOrderSubjectBinding extends ViewDataBinding {
  @NonNull
  public final TextView addBtn;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final FrameLayout layoutSearch;

  @NonNull
  public final RelativeLayout rlNumber;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final TextView selectNumber;

  @NonNull
  public final ImageView selectedBtn;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Bindable, so a subclass's setFragment can notify observers. getFragment returns it and is null
   * before the first set.
   */
  @Bindable
  protected OrderSubjectFragment mFragment;

  protected FragmentOrderSubjectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView addBtn, @NonNull ImageView backBtn, @NonNull TextView confirmBtn,
      @NonNull FrameLayout layoutSearch, @NonNull RelativeLayout rlNumber,
      @NonNull TextView searchBtn, @NonNull TextView selectNumber,
      @NonNull ImageView selectedBtn, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    // The base class sizes its observable-field tracking from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.addBtn = addBtn;
    this.backBtn = backBtn;
    this.confirmBtn = confirmBtn;
    this.layoutSearch = layoutSearch;
    this.rlNumber = rlNumber;
    this.searchBtn = searchBtn;
    this.selectNumber = selectNumber;
    this.selectedBtn = selectedBtn;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * The concrete binding stores the fragment and decides which dirty bit it marks.
   */
  public abstract void setFragment(@Nullable OrderSubjectFragment fragment);

  @Nullable
  public OrderSubjectFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentOrderSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot to a
    // container.
    return ViewDataBinding.<FragmentOrderSubjectBinding>inflateInternal(inflater, R.layout.fragment_order_subject, null, false, component);
  }

  @NonNull
  public static FragmentOrderSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, root receives the inflated view; the returned binding is the same in
    // both cases.
    return ViewDataBinding.<FragmentOrderSubjectBinding>inflateInternal(inflater, R.layout.fragment_order_subject, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderSubjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderSubjectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_order_subject.
    return (FragmentOrderSubjectBinding)bind(component, view, R.layout.fragment_order_subject);
  }
}
