/*
 * Holds typed references to the views of the item_settlement layout: a name label, a nested
 * RecyclerView and a total-fee label under a LinearLayout root. Callers get an instance from
 * inflate, which builds the view tree and hands its root to bind, or by calling bind on a view
 * inflated elsewhere. bind looks up every child once, so later code reads the public fields
 * instead of searching the tree again.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemSettlementBinding implements ViewBinding {
  /**
   * Root of the inflated tree, cast from the view given to bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView totalFee;

  private ItemSettlementBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull RecyclerView rvItems, @NonNull TextView totalFee) {
    this.rootView = rootView;
    this.name = name;
    this.rvItems = rvItems;
    this.totalFee = totalFee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettlementBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes from XML are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettlementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than parent,
    // which is what bind needs. A non-null parent still gives the root matching layout params.
    View root = inflater.inflate(R.layout.item_settlement, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException, so a
      // parent is required whenever attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettlementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the code after this block, so the exception is thrown
    // only when some lookup returned null.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.totalFee;
      TextView totalFee = ViewBindings.findChildViewById(rootView, id);
      if (totalFee == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; passing any other view type to bind
      // throws ClassCastException.
      return new ItemSettlementBinding((LinearLayout) rootView, name, rvItems, totalFee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
