/*
 * Binds the item_job_temp_item layout, a RelativeLayout root with two image views (checkAll,
 * deleteBtn) and a siteName text view, as final typed fields. The inflate overloads create the
 * root and pass it to bind, which looks up each child by ID in turn and throws on the first one
 * missing, so a binding is only built when all three views exist.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemJobTempItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkAll;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final TextView siteName;

  private ItemJobTempItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkAll,
      @NonNull ImageView deleteBtn, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.checkAll = checkAll;
    this.deleteBtn = deleteBtn;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJobTempItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJobTempItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach off gives the root the parent's layout params yet returns the
    // root, not the parent; attaching happens afterwards by hand, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_job_temp_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJobTempItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // id is set before each search so the failure branch knows which view was missing; with
    // deleteBtn absent, the message ends in id/deleteBtn and siteName is not looked up.
    missingId: {
      id = R.id.checkAll;
      ImageView checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout, the layout's root type.
      return new ItemJobTempItemBinding((RelativeLayout) rootView, checkAll, deleteBtn, siteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
