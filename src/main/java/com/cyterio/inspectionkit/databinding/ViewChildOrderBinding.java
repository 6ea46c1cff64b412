/*
 * Binds the view_child_order layout, whose root is itself the RecyclerView, so there are no child
 * views to look up.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyterio.inspectionkit.R;

public final class ViewChildOrderBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvOrders;

  private ViewChildOrderBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvOrders) {
    this.rootView = rootView;
    this.rvOrders = rvOrders;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChildOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChildOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_child_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChildOrderBinding bind(@NonNull View rootView) {
    // Checked explicitly because no child lookup is made here, and a null argument would otherwise
    // fail only later, with a less clear error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the list itself, so rvOrders and getRoot() return the same RecyclerView
    // instance; a root of any other type throws ClassCastException.
    RecyclerView rvOrders = (RecyclerView) rootView;

    return new ViewChildOrderBinding((RecyclerView) rootView, rvOrders);
  }
}
