/*
 * Wraps the item_product_procedure layout as a plain view binding. inflate creates the views and
 * hands the root to bind, which finds the two text views by id and builds an instance holding them
 * next to the root LinearLayout. If either child is absent, bind throws with that view's resource
 * name rather than returning a partial binding.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemProductProcedureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gxName;

  @NonNull
  public final TextView index;

  private ItemProductProcedureBinding(@NonNull LinearLayout rootView, @NonNull TextView gxName,
      @NonNull TextView index) {
    this.rootView = rootView;
    this.gxName = gxName;
    this.index = index;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductProcedureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductProcedureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so when attachToParent is true the view is added by hand; in that
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.item_product_procedure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductProcedureBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that
    // failed; for example, if gxName is found but index is not, id holds R.id.index.
    missingId: {
      id = R.id.gxName;
      TextView gxName = ViewBindings.findChildViewById(rootView, id);
      if (gxName == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ItemProductProcedureBinding((LinearLayout) rootView, gxName, index);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
