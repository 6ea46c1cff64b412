/*
 * Wraps the item_old_issue layout: a LinearLayout root holding name and count text views and a
 * RecyclerView for code details. The inflate overloads create the view tree and hand it to bind.
 * bind resolves all three children up front and throws if any is missing, so the public fields are
 * never null once an instance exists.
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
    // Inflating against parent without attaching gives the root layout params from parent. The
    // root is then attached only on request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_old_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOldIssueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are looked up in the order codeDetail, count, name. The first one not found stops
    // the search, and its ID, left in id, goes into the exception message.
    missingId: {
      id = R.id.codeDetail;
      RecyclerView codeDetail = ViewBindings.findChildViewById(rootView, id);
      if (codeDetail == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemOldIssueBinding((LinearLayout) rootView, codeDetail, count, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
