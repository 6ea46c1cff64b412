/*
 * Binds the item_select_local layout, a RelativeLayout root with a close button, a count label, a
 * main picture and a mileage label. inflate creates the view tree detached, optionally adds it to
 * a parent, then calls bind. bind resolves the four children in order, and if any is absent it
 * throws a NullPointerException naming the first missing ID instead of returning a partial
 * binding.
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

public final class ItemSelectLocalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView countNumber;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView mileage;

  /**
   * Private, so instances come only from bind, after all four views were found.
   */
  private ItemSelectLocalBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView countNumber, @NonNull ImageView mainPic, @NonNull TextView mileage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.countNumber = countNumber;
    this.mainPic = mainPic;
    this.mileage = mileage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the RelativeLayout root itself. Manual
    // attaching below requires a non-null parent.
    View root = inflater.inflate(R.layout.item_select_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectLocalBinding bind(@NonNull View rootView) {
    int id;
    // id holds each ID before its lookup, so a break leaves the ID of the first view not found.
    // With mainPic and mileage both missing, the message names main_pic.
    missingId: {
      // All four IDs here come from the inspection kit's R class. findViewById compares only
      // integer values, so they must match the IDs this layout assigns.
      id = com.cyterio.inspectionkit.R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.countNumber;
      TextView countNumber = rootView.findViewById(id);
      if (countNumber == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.main_pic;
      ImageView mainPic = rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.mileage;
      TextView mileage = rootView.findViewById(id);
      if (mileage == null) {
        break missingId;
      }

      return new ItemSelectLocalBinding((RelativeLayout) rootView, btnClose, countNumber, mainPic,
          mileage);
    }
    // Reports the missing view by resource name. getResourceName throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
