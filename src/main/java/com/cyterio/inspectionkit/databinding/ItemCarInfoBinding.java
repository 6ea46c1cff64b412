/*
 * Binds the views of the item_car_info layout: a FrameLayout root and twenty child views, all held
 * in final fields. Both inflate variants inflate that layout and pass the root to bind. bind looks
 * up each child in a fixed order and passes all of them to the private constructor, in the same
 * order as the fields. The first id that is not found stops binding with an exception that names
 * it, so a binding object only exists with every field set.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemCarInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. Holding it as a FrameLayout means bind requires the layout's root to be
   * of that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ConstraintLayout. The assignment in bind casts whatever view carries this id, so a
   * view of another class there throws ClassCastException instead of binding.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView customTypeTag;

  @NonNull
  public final TextView description;

  /**
   * A LinearLayout, although its id shares no prefix with the other layout containers.
   */
  @NonNull
  public final LinearLayout flDescription;

  @NonNull
  public final TextView hadChildTaskTips;

  @NonNull
  public final ImageView iconWechat;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final LinearLayout middle;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final TextView observedWX;

  @NonNull
  public final LinearLayout orderTags;

  @NonNull
  public final TextView outOfTimeTips;

  @NonNull
  public final TextView plateNo;

  /**
   * Typed only as View, so bind accepts any view class under this id. Callers get only View
   * methods unless they cast.
   */
  @NonNull
  public final View point;

  @NonNull
  public final TextView rollbackReason;

  @NonNull
  public final TextView server;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final ImageView taskFinishTag;

  @NonNull
  public final ImageView vehicleImg;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private ItemCarInfoBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView createTime,
      @NonNull TextView customTypeTag, @NonNull TextView description,
      @NonNull LinearLayout flDescription, @NonNull TextView hadChildTaskTips,
      @NonNull ImageView iconWechat, @NonNull ImageView mainPic, @NonNull LinearLayout middle,
      @NonNull TextView mileage, @NonNull TextView observedWX, @NonNull LinearLayout orderTags,
      @NonNull TextView outOfTimeTips, @NonNull TextView plateNo, @NonNull View point,
      @NonNull TextView rollbackReason, @NonNull TextView server, @NonNull TextView statusTv,
      @NonNull ImageView taskFinishTag, @NonNull ImageView vehicleImg) {
    this.rootView = rootView;
    this.container = container;
    this.createTime = createTime;
    this.customTypeTag = customTypeTag;
    this.description = description;
    this.flDescription = flDescription;
    this.hadChildTaskTips = hadChildTaskTips;
    this.iconWechat = iconWechat;
    this.mainPic = mainPic;
    this.middle = middle;
    this.mileage = mileage;
    this.observedWX = observedWX;
    this.orderTags = orderTags;
    this.outOfTimeTips = outOfTimeTips;
    this.plateNo = plateNo;
    this.point = point;
    this.rollbackReason = rollbackReason;
    this.server = server;
    this.statusTv = statusTv;
    this.taskFinishTag = taskFinishTag;
    this.vehicleImg = vehicleImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no layout params until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. When attaching, parent must be non-null or the
    // addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_car_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarInfoBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id that failed.
    int id;
    // Each null result breaks out of this block. Lookups run in field order, so only the first
    // missing view is reported, even if several are absent.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.createTime;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.customTypeTag;
      TextView customTypeTag = ViewBindings.findChildViewById(rootView, id);
      if (customTypeTag == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.flDescription;
      LinearLayout flDescription = ViewBindings.findChildViewById(rootView, id);
      if (flDescription == null) {
        break missingId;
      }

      id = R.id.hadChildTaskTips;
      TextView hadChildTaskTips = ViewBindings.findChildViewById(rootView, id);
      if (hadChildTaskTips == null) {
        break missingId;
      }

      id = R.id.iconWechat;
      ImageView iconWechat = ViewBindings.findChildViewById(rootView, id);
      if (iconWechat == null) {
        break missingId;
      }

      // The resource id is main_pic while the field is mainPic. A change to the layout must keep
      // the id, not the field name.
      id = R.id.main_pic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.middle;
      LinearLayout middle = ViewBindings.findChildViewById(rootView, id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.mileage;
      TextView mileage = ViewBindings.findChildViewById(rootView, id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.observedWX;
      TextView observedWX = ViewBindings.findChildViewById(rootView, id);
      if (observedWX == null) {
        break missingId;
      }

      id = R.id.orderTags;
      LinearLayout orderTags = ViewBindings.findChildViewById(rootView, id);
      if (orderTags == null) {
        break missingId;
      }

      id = R.id.outOfTimeTips;
      TextView outOfTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (outOfTimeTips == null) {
        break missingId;
      }

      id = R.id.plateNo;
      TextView plateNo = ViewBindings.findChildViewById(rootView, id);
      if (plateNo == null) {
        break missingId;
      }

      // No widget class is checked here, unlike the typed lookups above.
      id = R.id.point;
      View point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.rollbackReason;
      TextView rollbackReason = ViewBindings.findChildViewById(rootView, id);
      if (rollbackReason == null) {
        break missingId;
      }

      id = R.id.server;
      TextView server = ViewBindings.findChildViewById(rootView, id);
      if (server == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.taskFinishTag;
      ImageView taskFinishTag = ViewBindings.findChildViewById(rootView, id);
      if (taskFinishTag == null) {
        break missingId;
      }

      id = R.id.vehicleImg;
      ImageView vehicleImg = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImg == null) {
        break missingId;
      }

      // The root cast can still fail with ClassCastException after all twenty lookups succeed, if
      // the layout's root is not a FrameLayout.
      return new ItemCarInfoBinding((FrameLayout) rootView, container, createTime, customTypeTag,
          description, flDescription, hadChildTaskTips, iconWechat, mainPic, middle, mileage,
          observedWX, orderTags, outOfTimeTips, plateNo, point, rollbackReason, server, statusTv,
          taskFinishTag, vehicleImg);
    }
    // The message uses the package:type/entry name of the failing id. For example, a missing
    // plateNo ends in id/plateNo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
