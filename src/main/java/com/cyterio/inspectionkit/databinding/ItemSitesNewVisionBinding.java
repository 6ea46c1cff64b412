/*
 * Binds the item_sites_new_vision layout: a RelativeLayout root and five required children, one
 * more TextView than the item_sites binding has. inflate creates the view tree and passes it to
 * bind. bind checks the children in declaration order and stops at the first missing one, throwing
 * NullPointerException with that id's resource name. The itemView field is the root cast to
 * RelativeLayout, not a separate child.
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

public final class ItemSitesNewVisionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final TextView requireCheck;

  @NonNull
  public final TextView status;

  /**
   * Private; bind is the only caller, and it passes a non-null value for every parameter.
   */
  private ItemSitesNewVisionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnDelete,
      @NonNull TextView deviceName, @NonNull ImageView icon, @NonNull RelativeLayout itemView,
      @NonNull TextView requireCheck, @NonNull TextView status) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.deviceName = deviceName;
    this.icon = icon;
    this.itemView = itemView;
    this.requireCheck = requireCheck;
    this.status = status;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSitesNewVisionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSitesNewVisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point; attaching is done explicitly just
    // after, and only when attachToParent is true. In that case a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_sites_new_vision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSitesNewVisionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run from btn_delete to status. If every view is present except requireCheck,
      // id is R.id.requireCheck at the break, and the exception message carries that name.
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so no null check applies. A root of another
      // type makes this cast throw ClassCastException before requireCheck is checked.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.requireCheck;
      TextView requireCheck = ViewBindings.findChildViewById(rootView, id);
      if (requireCheck == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root is cast a second time here; the result is the same object as itemView.
      return new ItemSitesNewVisionBinding((RelativeLayout) rootView, btnDelete, deviceName, icon,
          itemView, requireCheck, status);
    }
    // Only reached after a break, when id still names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
