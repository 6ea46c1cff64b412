/*
 * Binds the dialog_preview_temp layout to typed references: a LinearLayout root, a RecyclerView,
 * and a nested DialogTitleBinding for the included toolbar. Both inflate overloads end in bind,
 * which resolves each child by id once. Callers then reach the views through fields instead of
 * repeated lookups.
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

public final class DialogPreviewTempBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSites;

  @NonNull
  public final DialogTitleBinding toolbar;

  private DialogPreviewTempBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvSites,
      @NonNull DialogTitleBinding toolbar) {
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
  public static DialogPreviewTempBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params, and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPreviewTempBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens on the next lines, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_preview_temp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreviewTempBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.rvSites;
      RecyclerView rvSites = ViewBindings.findChildViewById(rootView, id);
      if (rvSites == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar id belongs to an included layout, so its view is wrapped in its own binding
      // rather than stored as a plain View.
      DialogTitleBinding binding_toolbar = DialogTitleBinding.bind(toolbar);

      // The cast requires the layout's root to be a LinearLayout; the id lookups above do not
      // check this.
      return new DialogPreviewTempBinding((LinearLayout) rootView, rvSites, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
