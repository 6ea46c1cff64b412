/*
 * Binds the item_process_site layout, a LinearLayout row with deviceName, index, label and tvState
 * text views and a status view. itemView is the root itself rather than a looked-up child, so
 * getRoot and itemView return the same object. bind resolves the five children in order and throws
 * a NullPointerException naming the first one it cannot find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemProcessSiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView index;

  /**
   * Refers to rootView, not to a child with its own ID.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final TextView label;

  @NonNull
  public final View status;

  @NonNull
  public final TextView tvState;

  private ItemProcessSiteBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceName,
      @NonNull TextView index, @NonNull LinearLayout itemView, @NonNull TextView label,
      @NonNull View status, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.index = index;
    this.itemView = itemView;
    this.label = label;
    this.status = status;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProcessSiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProcessSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params only. Attachment is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_process_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProcessSiteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is deviceName, index, label, status, tvState. A missing index, for example, stops the
    // search before label is tried, and the message names index.
    missingId: {
      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      // Taken from the root by a cast, so id still holds index here. A wrong root type throws
      // ClassCastException instead of the missing-ID exception.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.status;
      View status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The same root object is passed twice, as rootView and as itemView.
      return new ItemProcessSiteBinding((LinearLayout) rootView, deviceName, index, itemView, label,
          status, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
