/*
 * Gives typed access to the two views of the fragment_product_reffral layout, a CustomRefresh and
 * the RecyclerView rvItems, through the data binding runtime. Every inflate overload ends in
 * inflateInternal with the fragment_product_reffral layout id, and bind goes through the base bind
 * with that same id. A subclass supplies the actual view instances through the protected
 * constructor.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.CustomRefresh;

public abstract class FragmentProductReffralBinding extends ViewDataBinding {
  @NonNull
  public final CustomRefresh refresh;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * Only subclasses call this; refresh and rvItems are stored as given, and because the fields are
   * final they stay tied to one inflated tree for the binding's whole life.
   */
  protected FragmentProductReffralBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomRefresh refresh, RecyclerView rvItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refresh = refresh;
    this.rvItems = rvItems;
  }

  @NonNull
  public static FragmentProductReffralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil.setDefaultComponent, if any.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductReffralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProductReffralBinding>inflateInternal(inflater, R.layout.fragment_product_reffral, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductReffralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductReffralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the inflated root is not added anywhere; the caller adds
    // getRoot() to a container itself.
    return ViewDataBinding.<FragmentProductReffralBinding>inflateInternal(inflater, R.layout.fragment_product_reffral, null, false, component);
  }

  public static FragmentProductReffralBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductReffralBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, hence the cast.
    return (FragmentProductReffralBinding)bind(component, view, R.layout.fragment_product_reffral);
  }
}
