/*
 * Wraps the dialog_delivry_return layout in a typed holder whose public fields point at its child
 * views, so callers reach them without their own lookups. Either inflate overload builds the view
 * tree and hands the root to bind. bind looks up each required child by id in a fixed order and
 * throws on the first one that is absent. Only when all are present does it call the private
 * constructor, and the resulting object holds view references and no other state.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

/**
 * Instances exist only through bind, so every public field is non-null once an instance is
 * returned.
 */
public final class DialogDelivryReturnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final TextView carIssue;

  @NonNull
  public final TextView chargePerson;

  @NonNull
  public final TextView chooseBtn;

  @NonNull
  public final MaterialButton confirmBtn;

  /**
   * Not a child lookup: bind sets this to the root itself, so container and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView deliverySever;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final TextView plateNo;

  @NonNull
  public final EditText remark;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView server;

  @NonNull
  public final TextView serviceTime;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView vehicleName;

  /**
   * Refers to the stub as found at bind time; a ViewStub replaces itself in its parent when
   * inflated, so after that this field no longer points at a view in the tree.
   */
  @NonNull
  public final ViewStub viewStub;

  /**
   * Stores the views exactly as bind passes them; the argument order must match the call in bind.
   */
  private DialogDelivryReturnBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelBtn, @NonNull TextView carIssue,
      @NonNull TextView chargePerson, @NonNull TextView chooseBtn,
      @NonNull MaterialButton confirmBtn, @NonNull LinearLayout container,
      @NonNull TextView deliverySever, @NonNull TextView itemName, @NonNull ImageView mainPic,
      @NonNull TextView mileage, @NonNull TextView plateNo, @NonNull EditText remark,
      @NonNull RecyclerView rvImages, @NonNull TextView server, @NonNull TextView serviceTime,
      @NonNull TextView time, @NonNull TextView vehicleName, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.carIssue = carIssue;
    this.chargePerson = chargePerson;
    this.chooseBtn = chooseBtn;
    this.confirmBtn = confirmBtn;
    this.container = container;
    this.deliverySever = deliverySever;
    this.itemName = itemName;
    this.mainPic = mainPic;
    this.mileage = mileage;
    this.plateNo = plateNo;
    this.remark = remark;
    this.rvImages = rvImages;
    this.server = server;
    this.serviceTime = serviceTime;
    this.time = time;
    this.vehicleName = vehicleName;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDelivryReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDelivryReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned View is the layout
    // root rather than parent, which bind needs; parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_delivry_return, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogDelivryReturnBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is not found.
    int id;
    missingId: {
      // id is assigned before each lookup so that, on a break, it still names the view that
      // failed.
      id = R.id.cancelBtn;
      MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.carIssue;
      TextView carIssue = ViewBindings.findChildViewById(rootView, id);
      if (carIssue == null) {
        break missingId;
      }

      id = R.id.chargePerson;
      TextView chargePerson = ViewBindings.findChildViewById(rootView, id);
      if (chargePerson == null) {
        break missingId;
      }

      id = R.id.chooseBtn;
      TextView chooseBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      MaterialButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // The root doubles as container, so no lookup or null check applies here; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.deliverySever;
      TextView deliverySever = ViewBindings.findChildViewById(rootView, id);
      if (deliverySever == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // Field name and resource id are spelled differently here, so an error message shows
      // main_pic, not mainPic.
      id = R.id.main_pic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.mileage;
      TextView mileage = ViewBindings.findChildViewById(rootView, id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.plateNo;
      TextView plateNo = ViewBindings.findChildViewById(rootView, id);
      if (plateNo == null) {
        break missingId;
      }

      id = R.id.remark;
      EditText remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.server;
      TextView server = ViewBindings.findChildViewById(rootView, id);
      if (server == null) {
        break missingId;
      }

      id = R.id.serviceTime;
      TextView serviceTime = ViewBindings.findChildViewById(rootView, id);
      if (serviceTime == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.vehicleName;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.viewStub;
      // Last required lookup; every earlier one must already have succeeded to reach it.
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so no constructor argument is null.
      return new DialogDelivryReturnBinding((LinearLayout) rootView, cancelBtn, carIssue,
          chargePerson, chooseBtn, confirmBtn, container, deliverySever, itemName, mainPic, mileage,
          plateNo, remark, rvImages, server, serviceTime, time, vehicleName, viewStub);
    }
    // Turns the saved id into its full resource name of the form package:type/entry. For example,
    // if carIssue is absent the block stops there, later views are never checked, and the message
    // ends with id/carIssue.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so callers never see a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
