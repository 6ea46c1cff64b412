/*
 * Binds the item_sites_new_vision layout, which has the same five children and RelativeLayout root
 * as the plain sites row, into typed fields. Both inflate overloads inflate that layout and
 * delegate to bind; bind can also wrap a view that was inflated elsewhere. Lookups run in a fixed
 * order, and the first absent id stops the process with a NullPointerException that carries that
 * id's resource name, so no partially filled binding ever exists.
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
  public final TextView status;

  /**
   * The constructor is reachable only through bind, which passes rootView twice: once as the root
   * and once as itemView.
   */
  private ItemSitesNewVisionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnDelete, @NonNull TextView deviceName, @NonNull ImageView icon,
      @NonNull RelativeLayout itemView, @NonNull TextView status) {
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

  /**
   * With no parent, the root's own layout_ attributes have nothing to resolve against, so callers
   * that need them should use the three-argument overload.
   */
  @NonNull
  public static ItemSitesNewVisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSitesNewVisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the returned root is always the inflated layout's
    // root, which bind requires; attaching is done separately below when asked.
    View root = inflater.inflate(R.layout.item_sites_new_vision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSitesNewVisionBinding bind(@NonNull View rootView) {
    // The labeled block acts as a single exit for every failed lookup, and id carries the id that
    // failed out of the block.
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

      // The cast happens between the icon and status lookups, so a non-RelativeLayout root that
      // also lacks btn_delete reports the missing view rather than a ClassCastException.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      return new ItemSitesNewVisionBinding((RelativeLayout) rootView, btnDelete, deviceName, icon,
          itemView, status);
    }
    // For example, a layout missing only status reaches this line with id set to R.id.status, and
    // the thrown message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
