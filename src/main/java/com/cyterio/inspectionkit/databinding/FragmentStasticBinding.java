/*
 * Holds typed references to the views of the fragment_stastic layout and offers static factories
 * that either inflate that layout or attach to a view tree that is already inflated, all through
 * the data binding runtime. The class is abstract: the runtime creates the concrete subclass for
 * this layout ID, and that subclass's constructor fills the nine view fields once. Callers then
 * read those fields instead of looking views up by ID.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.CustomRefresh;

public abstract class FragmentStasticBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned only in the constructor, so a binding always points at
   * the views of the one inflation it was built from.
   */
  @NonNull
  public final TextView dateInfo;

  @NonNull
  public final RadioButton day;

  @NonNull
  public final RadioGroup llGroup;

  @NonNull
  public final LinearLayout lltime;

  @NonNull
  public final RadioButton month;

  @NonNull
  public final CustomRefresh refresh;

  @NonNull
  public final TextView role;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final RadioButton week;

  protected FragmentStasticBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateInfo, RadioButton day, RadioGroup llGroup, LinearLayout lltime,
      RadioButton month, CustomRefresh refresh, TextView role, RecyclerView rvItems,
      RadioButton week) {
    // The base class keeps the component and the root view. The local field count sizes its
    // tracking of observed fields, and the subclass in this package passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.dateInfo = dateInfo;
    this.day = day;
    this.llGroup = llGroup;
    this.lltime = lltime;
    this.month = month;
    this.refresh = refresh;
    this.role = role;
    this.rvItems = rvItems;
    this.week = week;
  }

  @NonNull
  public static FragmentStasticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component from DataBindingUtil.
    // When root is given, it supplies layout params for the layout's top element, and with
    // attachToRoot true it also receives the inflated layout.
    return FragmentStasticBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStasticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and creation of the binding happen in one runtime call, which returns the concrete
    // subclass registered for this layout ID.
    return ViewDataBinding.<FragmentStasticBinding>inflateInternal(inflater, R.layout.fragment_stastic, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStasticBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the top element's layout_ attributes have no parent to build layout params
    // from, so params must be supplied when the root is later added to a container.
    return FragmentStasticBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStasticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentStasticBinding>inflateInternal(inflater, R.layout.fragment_stastic, null, false, component);
  }

  @NonNull
  public static FragmentStasticBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from fragment_stastic.
    return FragmentStasticBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStasticBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the runtime mapping the fragment_stastic layout ID to a subclass of this
    // type.
    return (FragmentStasticBinding)bind(component, view, R.layout.fragment_stastic);
  }
}
