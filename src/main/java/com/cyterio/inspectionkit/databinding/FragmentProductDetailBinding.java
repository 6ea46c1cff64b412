/*
 * Wraps the fragment_product_detail layout so callers get its root LinearLayout, empty-state text,
 * progress bar, product list and included title bar as typed final fields. Both inflate overloads
 * end in bind. bind looks up each required child by id once and throws if any is absent, so a
 * returned object holds every view. The constructor is private and only bind calls it, so bind is
 * the one way to build an instance.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * A view Binding object class for the layout named fragment_product_detail.
 */
public final class FragmentProductDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView productDetail;

  @NonNull
  public final DialogFragmentTitleBinding titleBar;

  private FragmentProductDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyState,
      @NonNull ProgressBar loading, @NonNull RecyclerView productDetail,
      @NonNull DialogFragmentTitleBinding titleBar) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.loading = loading;
    this.productDetail = productDetail;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of parent, which is what
    // bind needs, so attaching is done by hand afterwards. If attachToParent is true, parent must
    // be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view. For
    // example, if loading is absent, the exception message ends with the resource name of
    // R.id.loading, and later views are not searched.
    missingId: {
      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) break missingId;
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) break missingId;
      id = R.id.productDetail;
      RecyclerView productDetail = ViewBindings.findChildViewById(rootView, id);
      if (productDetail == null) break missingId;
      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) break missingId;
      // The title bar is an included layout, so its own binding is built from the view found under
      // R.id.titleBar.
      DialogFragmentTitleBinding binding_titleBar = DialogFragmentTitleBinding.bind(titleBar);
      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new FragmentProductDetailBinding((LinearLayout) rootView, emptyState, loading,
          productDetail, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
