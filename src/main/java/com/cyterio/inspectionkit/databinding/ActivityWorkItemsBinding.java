/*
 * Declares the data-binding holder for the activity_work_items layout, with ten view fields and a
 * bindable activity variable. The static inflate and bind methods each return a concrete instance
 * through ViewDataBinding, using the default binding component unless one is passed.
 * ActivityWorkItemsBindingImpl fills the fields through the protected constructor and implements
 * setActivity, which attaches the activity's click handler to the clickable views.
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
import com.cyterio.inspectionkit.activity.ConstructItemActivity;

public abstract class ActivityWorkItemsBinding extends ViewDataBinding {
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
   * Read through getActivity and set by ActivityWorkItemsBindingImpl.setActivity; it is null until
   * that is called.
   */
  @Bindable
  protected com.cyterio.inspectionkit.activity.ConstructItemActivity mActivity;

  protected ActivityWorkItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addBtn, ImageView backBtn, TextView confirmBtn, FrameLayout layoutSearch,
      RelativeLayout rlNumber, TextView searchBtn, TextView selectNumber, ImageView selectedBtn,
      TabLayout tabLayout, ViewPager2 viewPager) {
    // _localFieldCount is the number of observable fields the binding tracks;
    // ActivityWorkItemsBindingImpl passes 0.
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

  public abstract void setActivity(@Nullable ConstructItemActivity Activity);

  @Nullable
  public ConstructItemActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityWorkItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWorkItemsBinding>inflateInternal(inflater, R.layout.activity_work_items, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWorkItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is attached to no view group.
    return ViewDataBinding.<ActivityWorkItemsBinding>inflateInternal(inflater, R.layout.activity_work_items, null, false, component);
  }

  @NonNull
  public static ActivityWorkItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkItemsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from activity_work_items; the library call returns a general
    // ViewDataBinding, which is why the cast is needed.
    return (ActivityWorkItemsBinding)bind(component, view, R.layout.activity_work_items);
  }
}
