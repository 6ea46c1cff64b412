/*
 * Binds dialog_facade_other_sites, which pairs a RecyclerView with an included title section. bind
 * finds the list first, then finds the included root as a plain View and wraps it with
 * DialogTitleBinding.bind. As a result, the toolbar field is a binding rather than a view.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class DialogFacadeOtherSitesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSites;

  /**
   * A nested binding for the included title layout; reach its views through this object, and its
   * root through its getRoot.
   */
  @NonNull
  public final DialogTitleBinding toolbar;

  private DialogFacadeOtherSitesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSites, @NonNull DialogTitleBinding toolbar) {
    this.rootView = rootView;
    this.rvSites = rvSites;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFacadeOtherSitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFacadeOtherSitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned root as this layout's own view for bind.
    View root = inflater.inflate(R.layout.dialog_facade_other_sites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFacadeOtherSitesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is not found.
    int id;
    missingId: {
      id = R.id.rvSites;
      RecyclerView rvSites = ViewBindings.findChildViewById(rootView, id);
      if (rvSites == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is an included layout's root; its children are bound
      // on the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is found; an exception thrown inside
      // DialogTitleBinding.bind is not caught here and does not go through this block's missing-id
      // message.
      DialogTitleBinding binding_toolbar = DialogTitleBinding.bind(toolbar);

      return new DialogFacadeOtherSitesBinding((LinearLayout) rootView, rvSites, binding_toolbar);
    }
    // Reached only if rvSites or the toolbar view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
