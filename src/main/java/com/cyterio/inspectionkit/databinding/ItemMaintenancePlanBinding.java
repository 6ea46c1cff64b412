/*
 * Binds the item_maintenance_plan layout: a LinearLayout root, six TextViews and the rvDetail
 * RecyclerView. inflate creates the tree and passes it to bind. bind finds each child by id in
 * declaration order and either returns a fully populated binding or throws, naming the first child
 * it could not find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemMaintenancePlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final TextView plateNo;

  /**
   * recordBtn is typed as a TextView, not a Button. Any click handling has to be attached to this
   * TextView.
   */
  @NonNull
  public final TextView recordBtn;

  /**
   * Only the reference is held; no adapter or layout manager is set here. The owner must attach
   * both before the nested list shows any rows.
   */
  @NonNull
  public final RecyclerView rvDetail;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final TextView vehicleName;

  /**
   * Private, so every instance comes from bind with all seven children already checked for null.
   */
  private ItemMaintenancePlanBinding(@NonNull LinearLayout rootView, @NonNull TextView createTime,
      @NonNull TextView mileage, @NonNull TextView plateNo, @NonNull TextView recordBtn,
      @NonNull RecyclerView rvDetail, @NonNull TextView serverName, @NonNull TextView vehicleName) {
    this.rootView = rootView;
    this.createTime = createTime;
    this.mileage = mileage;
    this.plateNo = plateNo;
    this.recordBtn = recordBtn;
    this.rvDetail = rvDetail;
    this.serverName = serverName;
    this.vehicleName = vehicleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaintenancePlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachment off, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaintenancePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is always the item root. When attachToParent
    // is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_maintenance_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaintenancePlanBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves the block with id still naming the failed view. For example, if
    // createTime, mileage and plateNo resolve but recordBtn does not, the exception names
    // recordBtn, and the later lookups are skipped.
    missingId: {
      id = R.id.createTime;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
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

      id = R.id.recordBtn;
      TextView recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }

      id = R.id.rvDetail;
      RecyclerView rvDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvDetail == null) {
        break missingId;
      }

      id = R.id.serverName;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.vehicleName;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown here.
      return new ItemMaintenancePlanBinding((LinearLayout) rootView, createTime, mileage, plateNo,
          recordBtn, rvDetail, serverName, vehicleName);
    }
    // Looks up the resource name of the id that failed, so the message is readable rather than a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
