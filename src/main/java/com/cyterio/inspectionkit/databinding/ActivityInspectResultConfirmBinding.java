/*
 * Binds the activity_inspect_result_confirm layout, whose root is a RelativeLayout, to two
 * TextViews and a RecyclerView. Both inflate overloads end in bind, which must find all three IDs
 * before it builds an instance. The first ID that is missing aborts the search with an exception
 * naming it.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityInspectResultConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView rvIssueSite;

  private ActivityInspectResultConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn,
      @NonNull RecyclerView rvIssueSite) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.rvIssueSite = rvIssueSite;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInspectResultConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInspectResultConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root. A non-null parent
    // only shapes its layout params, and attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_inspect_result_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run cancelBtn, confirmBtn, rvIssueSite. If only rvIssueSite is absent, the two
   * TextViews are found and discarded, and the exception names rvIssueSite.
   */
  @NonNull
  public static ActivityInspectResultConfirmBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.rvIssueSite;
      RecyclerView rvIssueSite = ViewBindings.findChildViewById(rootView, id);
      if (rvIssueSite == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a RelativeLayout; anything else throws
      // ClassCastException.
      return new ActivityInspectResultConfirmBinding((RelativeLayout) rootView, cancelBtn,
          confirmBtn, rvIssueSite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
