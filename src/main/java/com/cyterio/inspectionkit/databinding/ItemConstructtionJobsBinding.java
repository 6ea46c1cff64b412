/*
 * Typed view holder for item_constructtion_jobs, with the name, costTime, techanName and tvState
 * labels plus the main_pic image. inflate inflates the layout detached and attaches it only on
 * request. bind then looks up each child by ID and throws if one is absent. The parent field is
 * not looked up at all: it is the root LinearLayout itself, so rootView and parent refer to the
 * same object.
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

public final class ItemConstructtionJobsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView costTime;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView name;

  /**
   * Same instance as rootView; since it comes from the root rather than from an ID lookup, it
   * cannot be reported missing the way the children can.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextView techanName;

  @NonNull
  public final TextView tvState;

  private ItemConstructtionJobsBinding(@NonNull LinearLayout rootView, @NonNull TextView costTime,
      @NonNull ImageView mainPic, @NonNull TextView name, @NonNull LinearLayout parent,
      @NonNull TextView techanName, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.costTime = costTime;
    this.mainPic = mainPic;
    this.name = name;
    this.parent = parent;
    this.techanName = techanName;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConstructtionJobsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConstructtionJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps root as the row view; a non-null parent only supplies the layout
    // params.
    View root = inflater.inflate(R.layout.item_constructtion_jobs, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConstructtionJobsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to the missing ID: with costTime present but
    // main_pic absent, the message names main_pic.
    missingId: {
      id = R.id.costTime;
      TextView costTime = ViewBindings.findChildViewById(rootView, id);
      if (costTime == null) {
        break missingId;
      }

      id = R.id.main_pic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root layout itself is the "parent" view.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.techanName;
      TextView techanName = ViewBindings.findChildViewById(rootView, id);
      if (techanName == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as parent; both arguments are the same
      // LinearLayout.
      return new ItemConstructtionJobsBinding((LinearLayout) rootView, costTime, mainPic, name,
          parent, techanName, tvState);
    }
    // Reached only from a break, so id is always the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
