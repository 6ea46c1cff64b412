/*
 * Gives typed access to the item_preccheck_sites layout, a RelativeLayout root with two
 * ImageViews, a TextView and a plain View. The inflate overloads create the layout and pass its
 * root to bind. bind resolves each child by id in field order and throws on the first one it
 * cannot find. The itemView field is the root itself, so this binding exposes the root both
 * through getRoot and as a public field.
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

public final class ItemPreccheckSitesBinding implements ViewBinding {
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
    // The root is inflated without attaching, and parent only supplies layout params. Attaching is
    // done afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_preccheck_sites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreccheckSitesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order btn_delete, deviceName, icon, status, with id set before each one. If,
    // say, deviceName is absent, the break leaves id at R.id.deviceName and the message names it.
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

      // The icon id is read from androidx.media's R class, so the layout's icon view must carry
      // that id.
      id = androidx.media.R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // itemView is not looked up: it is the root cast to RelativeLayout, so it needs no null
      // check and is the same object passed as rootView.
      RelativeLayout itemView = (RelativeLayout) rootView;

      // status is typed as a plain View, so any view type with this id is accepted.
      id = R.id.status;
      View status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root behind getRoot and once as the public
      // itemView field.
      return new ItemPreccheckSitesBinding((RelativeLayout) rootView, btnDelete, deviceName, icon,
          itemView, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
