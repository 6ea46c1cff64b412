/*
 * Wraps one inflated row layout and exposes its delete button, name and status texts, icon and
 * root as typed, final fields. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass an already inflated view straight to bind. bind
 * resolves every child by id and builds the instance only when all of them are found; otherwise it
 * throws, naming the first id it could not find.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemSitesBinding implements ViewBinding {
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
  public final TextView status;

  /**
   * The constructor is private and bind is its only caller, so every field holds a non-null view
   * from the same hierarchy, and itemView and rootView are the same object.
   */
  private ItemSitesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnDelete,
      @NonNull TextView deviceName, @NonNull ImageView icon, @NonNull RelativeLayout itemView,
      @NonNull TextView status) {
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
  public static ItemSitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent false so that its root still takes layout params
   * from parent, and is then added by hand. Passing true with a null parent makes parent.addView
   * throw a NullPointerException.
   */
  @NonNull
  public static ItemSitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSitesBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after any break it names the first view
    // that was not found.
    int id;
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = androidx.media.R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The root itself serves as itemView, so no lookup or null check is needed. A root that is
      // not a RelativeLayout throws ClassCastException here, but only once the three earlier
      // lookups have succeeded.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      return new ItemSitesBinding((RelativeLayout) rootView, btnDelete, deviceName, icon, itemView,
          status);
    }
    // getResourceName yields the full "package:type/entry" form; for example, if only deviceName
    // is absent, the message ends in "id/deviceName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
