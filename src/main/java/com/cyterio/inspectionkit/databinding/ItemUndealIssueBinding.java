/*
 * Wraps the item_undeal_issue layout: inflate creates the views and bind collects six required
 * children into final fields beside the LinearLayout root. These are the issues container, the
 * arrow image, two labels, a divider view and the send-job text. bind checks the ids in
 * declaration order and keeps the one being checked in id, so a missing view produces a
 * NullPointerException naming its resource. For example, a layout lacking levelName fails after
 * issues, ivArrow and jobName were found. No instance exists unless every view was found.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemUndealIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout issues;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final TextView levelName;

  /**
   * Typed as a plain View, so any widget class carrying the id line is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView sendJobBtn;

  private ItemUndealIssueBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout issues,
      @NonNull ImageView ivArrow, @NonNull TextView jobName, @NonNull TextView levelName,
      @NonNull View line, @NonNull TextView sendJobBtn) {
    this.rootView = rootView;
    this.issues = issues;
    this.ivArrow = ivArrow;
    this.jobName = jobName;
    this.levelName = levelName;
    this.line = line;
    this.sendJobBtn = sendJobBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUndealIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUndealIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_undeal_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUndealIssueBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path; reaching the
    // return inside it means all six views were found.
    missingId: {
      id = R.id.issues;
      LinearLayout issues = ViewBindings.findChildViewById(rootView, id);
      if (issues == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.jobName;
      TextView jobName = ViewBindings.findChildViewById(rootView, id);
      if (jobName == null) {
        break missingId;
      }

      id = R.id.levelName;
      TextView levelName = ViewBindings.findChildViewById(rootView, id);
      if (levelName == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.sendJobBtn;
      TextView sendJobBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendJobBtn == null) {
        break missingId;
      }

      return new ItemUndealIssueBinding((LinearLayout) rootView, issues, ivArrow, jobName,
          levelName, line, sendJobBtn);
    }
    // getResourceName gives the full package:type/name form of the id that was tried last, which
    // is the first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
