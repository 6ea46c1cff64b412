/*
 * Binds the fragment_product_selected layout by looking its views up by id, without the data
 * binding runtime. inflate inflates the layout and hands the root to bind. bind finds the
 * ProductManifestListView and the title bar, wraps the title bar in its own
 * DialogFragmentTitleBinding, and returns an object holding the root and both views. A missing
 * view stops bind with a NullPointerException that names the resource.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.product.ui.ProductManifestListView;

public final class FragmentProductSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProductManifestListView rvProduct;

  @NonNull
  public final DialogFragmentTitleBinding titleBar;

  private FragmentProductSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull ProductManifestListView rvProduct, @NonNull DialogFragmentTitleBinding titleBar) {
    this.rootView = rootView;
    this.rvProduct = rvProduct;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, then added by hand only when attachToParent is set; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_product_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductSelectedBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up so a missing one can be reported.
    int id;
    // Each lookup sets id before it searches, so a break out of this block lets the throw below
    // name the view that was not found.
    missingId: {
      id = R.id.rvProduct;
      ProductManifestListView rvProduct = ViewBindings.findChildViewById(rootView, id);
      if (rvProduct == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is kept as its own binding type rather than as a plain View.
      DialogFragmentTitleBinding binding_titleBar = DialogFragmentTitleBinding.bind(titleBar);

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentProductSelectedBinding((LinearLayout) rootView, rvProduct, binding_titleBar
          );
    }
    // getResourceName turns the numeric id into its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
