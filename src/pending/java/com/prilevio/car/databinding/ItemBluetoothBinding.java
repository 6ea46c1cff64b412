/*
 * Binds the item_bluetooth layout, a RelativeLayout root with addBtn, deviceName and macAddr
 * TextViews. inflate builds the tree and passes its root to bind, which looks up the three
 * children in order and reuses the root itself as the parent field. A missing child ends the
 * search with a NullPointerException naming it.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemBluetoothBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView macAddr;

  /**
   * Not a child view: bind fills it with the root itself, so parent and getRoot() return the same
   * object.
   */
  @NonNull
  public final RelativeLayout parent;

  private ItemBluetoothBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull TextView deviceName, @NonNull TextView macAddr, @NonNull RelativeLayout parent) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.deviceName = deviceName;
    this.macAddr = macAddr;
    this.parent = parent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true, so root is the layout's own root; the add
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBluetoothBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.addBtn;
      TextView addBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.addBtn);
      if (addBtn == null) {
        break missingId;
      }

      // deviceName and macAddr use com.prilevio.car.R; addBtn uses com.cyterio.inspectionkit.R.
      id = R.id.deviceName;
      TextView deviceName = rootView.findViewById(R.id.deviceName);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.macAddr;
      TextView macAddr = rootView.findViewById(R.id.macAddr);
      if (macAddr == null) {
        break missingId;
      }

      // No lookup or null check is needed, since the root is always present, so this field can
      // never cause the missing-view error.
      RelativeLayout parent = (RelativeLayout) rootView;

      // The same rootView fills both the root and the parent argument; both casts need the root to
      // be a RelativeLayout.
      return new ItemBluetoothBinding((RelativeLayout) rootView, addBtn, deviceName, macAddr,
          parent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
