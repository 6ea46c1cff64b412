/*
 * Binds the item_car_history layout to seven final fields: inflate builds the tree and passes its
 * root to bind, which looks up carName, createTime, description, mainPic, server, statusBtn and
 * statusTv in that order before calling the private constructor. Any null lookup stops the search
 * and throws a NullPointerException naming the missing view. ItemCarInfoBinding has the same
 * fields, ids and order and differs only in inflating item_car_info, so a change to one usually
 * means checking the other.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemCarHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView description;

  /**
   * Field name and id differ in case: bind finds this view under main_pic.
   */
  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView server;

  /**
   * statusBtn and statusTv are separate TextViews, found under different R classes in bind.
   */
  @NonNull
  public final TextView statusBtn;

  @NonNull
  public final TextView statusTv;

  private ItemCarHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView carName,
      @NonNull TextView createTime, @NonNull TextView description, @NonNull ImageView mainPic,
      @NonNull TextView server, @NonNull TextView statusBtn, @NonNull TextView statusTv) {
    this.rootView = rootView;
    this.carName = carName;
    this.createTime = createTime;
    this.description = description;
    this.mainPic = mainPic;
    this.server = server;
    this.statusBtn = statusBtn;
    this.statusTv = statusTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-generated layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true, so the return value is the layout's root,
    // not the parent; the add below needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.item_car_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarHistoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run in field order, and the block is left at the first null, so only one missing
    // view is ever reported.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.carName;
      TextView carName = rootView.findViewById(com.cyterio.inspectionkit.R.id.carName);
      if (carName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.createTime;
      TextView createTime = rootView.findViewById(com.cyterio.inspectionkit.R.id.createTime);
      if (createTime == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.description;
      TextView description = rootView.findViewById(com.cyterio.inspectionkit.R.id.description);
      if (description == null) {
        break missingId;
      }

      // The id uses the snake_case name main_pic, though the field is mainPic.
      id = com.cyterio.inspectionkit.R.id.main_pic;
      ImageView mainPic = rootView.findViewById(com.cyterio.inspectionkit.R.id.main_pic);
      if (mainPic == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.server;
      TextView server = rootView.findViewById(com.cyterio.inspectionkit.R.id.server);
      if (server == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.statusBtn;
      TextView statusBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.statusBtn);
      if (statusBtn == null) {
        break missingId;
      }

      // statusTv's id comes from com.prilevio.car.R; the others use com.cyterio.inspectionkit.R.
      id = R.id.statusTv;
      TextView statusTv = rootView.findViewById(R.id.statusTv);
      if (statusTv == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a LinearLayout for this
      // cast.
      return new ItemCarHistoryBinding((LinearLayout) rootView, carName, createTime, description,
          mainPic, server, statusBtn, statusTv);
    }
    // getResourceName turns the stored id into package:type/entry form, such as package:id/server
    // when server was the view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
