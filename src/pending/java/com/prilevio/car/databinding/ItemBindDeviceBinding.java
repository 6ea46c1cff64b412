/*
 * Binds the item_bind_device layout, a RelativeLayout root holding two ImageViews, deleteBtn and
 * editBtn, and two TextViews, macAddr and name. inflate builds the tree and hands the root to
 * bind, which looks the four views up in that order and passes them to the private constructor.
 * The first lookup that returns null ends the search with a NullPointerException naming that view,
 * so a binding is built only when all four exist.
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

public final class ItemBindDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * deleteBtn and editBtn are ImageViews, so views under their ids must be images or the lookup
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final ImageView editBtn;

  @NonNull
  public final TextView macAddr;

  @NonNull
  public final TextView name;

  private ItemBindDeviceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView deleteBtn,
      @NonNull ImageView editBtn, @NonNull TextView macAddr, @NonNull TextView name) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.editBtn = editBtn;
    this.macAddr = macAddr;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root without parent-generated layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true, so the method returns the layout's root,
    // not the parent; a true attachToParent needs a non-null parent for the add below.
    View root = inflater.inflate(R.layout.item_bind_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBindDeviceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.deleteBtn;
      ImageView deleteBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.deleteBtn);
      if (deleteBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.editBtn;
      ImageView editBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.editBtn);
      if (editBtn == null) {
        break missingId;
      }

      // macAddr's id comes from com.prilevio.car.R; the rest come from
      // com.cyterio.inspectionkit.R.
      id = R.id.macAddr;
      TextView macAddr = rootView.findViewById(R.id.macAddr);
      if (macAddr == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(com.cyterio.inspectionkit.R.id.name);
      if (name == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null; the root must be a RelativeLayout
      // for this cast.
      return new ItemBindDeviceBinding((RelativeLayout) rootView, deleteBtn, editBtn, macAddr,
          name);
    }
    // id still holds the value set just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
