/*
 * Binds the item_time_select layout: a RelativeLayout root holding a TextView, a RecyclerView and
 * a LinearLayout. inflate creates the tree and passes it to bind. bind finds all three children by
 * id in a fixed order or throws NullPointerException naming the first missing one. Any setup of
 * the RecyclerView is left to the code that uses the binding.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemTimeSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView parentTime;

  @NonNull
  public final RecyclerView rvDate;

  @NonNull
  public final LinearLayout topView;

  /**
   * Private; only bind creates instances, with all three children already confirmed present.
   */
  private ItemTimeSelectBinding(@NonNull RelativeLayout rootView, @NonNull TextView parentTime,
      @NonNull RecyclerView rvDate, @NonNull LinearLayout topView) {
    this.rootView = rootView;
    this.parentTime = parentTime;
    this.rvDate = rvDate;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added to parent only if attachToParent is true; in
    // that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_time_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order is parentTime, rvDate, topView. If parentTime is found but rvDate is not, id is
      // R.id.rvDate at the break.
      id = R.id.parentTime;
      TextView parentTime = ViewBindings.findChildViewById(rootView, id);
      if (parentTime == null) {
        break missingId;
      }

      id = R.id.rvDate;
      RecyclerView rvDate = ViewBindings.findChildViewById(rootView, id);
      if (rvDate == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // All three lookups have succeeded here; a root that is not a RelativeLayout throws
      // ClassCastException at the cast.
      return new ItemTimeSelectBinding((RelativeLayout) rootView, parentTime, rvDate, topView);
    }
    // Turns the id of the failed lookup into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
