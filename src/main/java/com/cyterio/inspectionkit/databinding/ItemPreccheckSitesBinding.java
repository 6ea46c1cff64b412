/*
 * Binds the item_preccheck_sites layout, a RelativeLayout row with a delete icon, a device name,
 * an icon and a status view. itemView is not a separate child but the root itself, so itemView and
 * getRoot return the same RelativeLayout. The inflate overloads produce the tree and delegate to
 * bind, which throws a NullPointerException naming the first required child that cannot be found.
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

public final class ItemPreccheckSitesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView, exposed under this name as well.
   */
  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final View status;

  private ItemPreccheckSitesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnDelete, @NonNull TextView deviceName, @NonNull ImageView icon,
      @NonNull RelativeLayout itemView, @NonNull View status) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.deviceName = deviceName;
    this.icon = icon;
    this.itemView = itemView;
    this.status = status;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreccheckSitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreccheckSitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params. Attachment happens in the check below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_preccheck_sites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreccheckSitesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run btn_delete, deviceName, icon, status. id keeps the ID of the lookup that failed,
    // so if only status is absent the message names status.
    missingId: {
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

      // No lookup happens here, so id is not updated. If the root is not a RelativeLayout, the
      // cast throws ClassCastException rather than the missing-ID exception.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.status;
      View status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new ItemPreccheckSitesBinding((RelativeLayout) rootView, btnDelete, deviceName, icon,
          itemView, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
