/*
 * Binds the view_product_add layout to typed fields. inflate turns the layout resource into a view
 * tree, can add it to a parent, and passes the root to bind. bind looks up each required child by
 * ID and builds a holder with the add button, the edit image, the root RelativeLayout and the list
 * view; the holder's fields are final once built.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.MyRecycleView;

public final class ViewProductAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton addProduct;

  @NonNull
  public final ImageView productEditBtn;

  @NonNull
  public final RelativeLayout rlProduct;

  @NonNull
  public final MyRecycleView rvProduct;

  private ViewProductAddBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton addProduct,
      @NonNull ImageView productEditBtn, @NonNull RelativeLayout rlProduct,
      @NonNull MyRecycleView rvProduct) {
    this.rootView = rootView;
    this.addProduct = addProduct;
    this.productEditBtn = productEditBtn;
    this.rlProduct = rlProduct;
    this.rvProduct = rvProduct;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params; the root is added by addView below, and bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.view_product_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductAddBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path. id always holds the last ID
    // tried, so the exception names exactly the child that was not found.
    missingId: {
      id = R.id.addProduct;
      MaterialButton addProduct = ViewBindings.findChildViewById(rootView, id);
      if (addProduct == null) {
        break missingId;
      }

      id = R.id.productEditBtn;
      ImageView productEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (productEditBtn == null) {
        break missingId;
      }

      // The root itself serves as rlProduct, so no lookup is needed for it; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlProduct = (RelativeLayout) rootView;

      id = R.id.rvProduct;
      MyRecycleView rvProduct = ViewBindings.findChildViewById(rootView, id);
      if (rvProduct == null) {
        break missingId;
      }

      return new ViewProductAddBinding((RelativeLayout) rootView, addProduct, productEditBtn,
          rlProduct, rvProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
