/*
 * Binds the item_issue_select layout, a LinearLayout root holding a CheckBox named name and a
 * nested RecyclerView rvIssues. Callers inflate or bind once and then use the fields, which are
 * resolved by ID in bind and never reassigned.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemIssueSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox name;

  @NonNull
  public final RecyclerView rvIssues;

  private ItemIssueSelectBinding(@NonNull LinearLayout rootView, @NonNull CheckBox name,
      @NonNull RecyclerView rvIssues) {
    this.rootView = rootView;
    this.name = name;
    this.rvIssues = rvIssues;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIssueSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIssueSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but no attach applies the parent's layout params and returns the
    // root itself; the later addView attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_issue_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIssueSelectBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // The CheckBox is looked up before the RecyclerView; if the layout lacks rvIssues, id still
    // holds its ID and the thrown message ends in id/rvIssues.
    missingId: {
      id = R.id.name;
      CheckBox name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rvIssues;
      RecyclerView rvIssues = ViewBindings.findChildViewById(rootView, id);
      if (rvIssues == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout, so binding a view from another layout
      // throws.
      return new ItemIssueSelectBinding((LinearLayout) rootView, name, rvIssues);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
