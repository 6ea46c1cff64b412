/*
 * Gives typed access to the views of the item_old_issue layout: a LinearLayout root holding a
 * RecyclerView and two TextViews. Both inflate overloads build the layout and pass its root to
 * bind, and bind can also be called on a root inflated elsewhere. bind looks up each child by id
 * and stops at the first one it cannot find. All fields are final and set once in the private
 * constructor, so a binding always points at the tree it was built from.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemOldIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView codeDetail;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView name;

  private ItemOldIssueBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView codeDetail,
      @NonNull TextView count, @NonNull TextView name) {
    this.rootView = rootView;
    this.codeDetail = codeDetail;
    this.count = count;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOldIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOldIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still lets it choose layout
    // params for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.item_old_issue, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOldIssueBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so after a break id holds the first missing
    // view's id. For example, if codeDetail is found but count is not, the exception reports the
    // resource name for R.id.count.
    missingId: {
      id = R.id.codeDetail;
      RecyclerView codeDetail = rootView.findViewById(id);
      if (codeDetail == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      // The id for name comes from another package's R class, so the layout has to use that same
      // id.
      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ItemOldIssueBinding((LinearLayout) rootView, codeDetail, count, name);
    }
    // getResourceName gives the full package:type/entry form, so the message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
