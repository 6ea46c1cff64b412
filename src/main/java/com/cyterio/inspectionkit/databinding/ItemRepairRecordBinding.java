/*
 * Holds direct references to the root ConstraintLayout of the item_repair_record layout and to its
 * two TextView children, name and teamName. Callers either inflate the layout through one of the
 * inflate overloads or pass an existing view to bind. Both paths end in bind, which looks up each
 * child by id and builds the instance only when all are found; otherwise it throws. Once built,
 * the object keeps no other state, and its views are read through the public fields and getRoot.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * View binding for the item_repair_record layout.
 */
@SuppressWarnings("all")
public final class ItemRepairRecordBinding implements ViewBinding {
  /**
   * Stored with its concrete type, so getRoot can return a ConstraintLayout and callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView teamName;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ItemRepairRecordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull TextView teamName) {
    this.rootView = rootView;
    this.name = name;
    this.teamName = teamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRepairRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRepairRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and the view is added by hand below. Passing parent still
    // lets the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.item_repair_record, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRepairRecordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.teamName;
      TextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind receives a view that is not a
      // ConstraintLayout. It runs only after both children were found.
      return new ItemRepairRecordBinding((ConstraintLayout) rootView, name, teamName);
    }
    // This line is reached only through a break, so id still holds the lookup that failed. For
    // example, if name is found but teamName is not, the message carries the resource name of
    // R.id.teamName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
