/*
 * Binds the view_old_issue layout, a RelativeLayout root holding one required RecyclerView, and
 * exposes it as rvOldIssue. inflate creates the tree, attaches it only on request, and passes the
 * root to bind. bind returns the binding when the RecyclerView is present and otherwise throws
 * NullPointerException naming its id.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ViewOldIssueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvOldIssue;

  private ViewOldIssueBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rvOldIssue) {
    this.rootView = rootView;
    this.rvOldIssue = rvOldIssue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOldIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOldIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but not attaching still returns the layout root, so bind runs
    // on the right view; a true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_old_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOldIssueBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.rvOldIssue;
      RecyclerView rvOldIssue = ViewBindings.findChildViewById(rootView, id);
      if (rvOldIssue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ViewOldIssueBinding((RelativeLayout) rootView, rvOldIssue);
    }
    // Only the rvOldIssue lookup can fail, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
