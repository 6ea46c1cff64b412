/*
 * Binds the view_old_issue layout, whose only required child is a RecyclerView, to a small
 * immutable holder. inflate creates the view tree and passes its root to bind. bind finds the list
 * by id and casts the root to RelativeLayout. If the list is absent, it throws a
 * NullPointerException naming the id.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOldIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout's root and not the parent. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_old_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOldIssueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.rvOldIssue;
      RecyclerView rvOldIssue = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvOldIssue);
      if (rvOldIssue == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout.
      return new ViewOldIssueBinding((RelativeLayout) rootView, rvOldIssue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
