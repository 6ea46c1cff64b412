/*
 * Binds the activity_delivery_check layout: a delivery-person TextView, an llPerson LinearLayout,
 * a RecyclerView of check items, and preview and save buttons. inflate builds the tree unattached,
 * can then add it to a parent, and passes the layout root to bind. bind looks up the five required
 * children by id in a fixed order and stops at the first one missing, throwing a
 * NullPointerException with that view's resource name. The root is cast to RelativeLayout.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

public final class ActivityDeliveryCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deliveryPerson;

  @NonNull
  public final LinearLayout llPerson;

  @NonNull
  public final MaterialButton previewBtn;

  @NonNull
  public final RecyclerView rvCheckItems;

  @NonNull
  public final MaterialButton saveBtn;

  private ActivityDeliveryCheckBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deliveryPerson, @NonNull LinearLayout llPerson,
      @NonNull MaterialButton previewBtn, @NonNull RecyclerView rvCheckItems,
      @NonNull MaterialButton saveBtn) {
    this.rootView = rootView;
    this.deliveryPerson = deliveryPerson;
    this.llPerson = llPerson;
    this.previewBtn = previewBtn;
    this.rvCheckItems = rvCheckItems;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeliveryCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeliveryCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. If attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_delivery_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeliveryCheckBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up so the error path can report which view was missing.
    int id;
    missingId: {
      // Lookups run in this order, and only the first missing view is reported. For example, if
      // both previewBtn and saveBtn are absent, the message names previewBtn.
      id = R.id.deliveryPerson;
      TextView deliveryPerson = ViewBindings.findChildViewById(rootView, id);
      if (deliveryPerson == null) {
        break missingId;
      }

      id = R.id.ll_person;
      LinearLayout llPerson = ViewBindings.findChildViewById(rootView, id);
      if (llPerson == null) {
        break missingId;
      }

      id = R.id.previewBtn;
      MaterialButton previewBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewBtn == null) {
        break missingId;
      }

      id = R.id.rvCheckItems;
      RecyclerView rvCheckItems = ViewBindings.findChildViewById(rootView, id);
      if (rvCheckItems == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      MaterialButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // This is reached only when all five lookups succeed. The cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new ActivityDeliveryCheckBinding((RelativeLayout) rootView, deliveryPerson, llPerson,
          previewBtn, rvCheckItems, saveBtn);
    }
    // Converts the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
