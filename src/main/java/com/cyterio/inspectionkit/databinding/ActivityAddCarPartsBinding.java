/*
 * Holds typed references to the views of the activity_add_car_parts layout, so callers can reach
 * them without doing their own lookups. Either inflate method builds the layout and passes its
 * root to bind. bind finds every required child by id and throws if any is absent; otherwise it
 * passes them all to the private constructor. Every field is final and non-null after
 * construction, so callers read them directly, and getRoot returns the RelativeLayout at the top
 * of the layout.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityAddCarPartsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ImageView clearName;

  @NonNull
  public final ImageView clearNo;

  @NonNull
  public final ImageView clearNumber;

  @NonNull
  public final ImageView clearUnit;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final LinearLayout llName;

  /**
   * Not found by a child lookup: bind fills this with the root view itself, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final EditText partsCount;

  @NonNull
  public final EditText partsName;

  @NonNull
  public final EditText partsNo;

  @NonNull
  public final TextView partsUnit;

  @NonNull
  public final RecyclerView rvParts;

  private ActivityAddCarPartsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelBtn, @NonNull ImageView clearName, @NonNull ImageView clearNo,
      @NonNull ImageView clearNumber, @NonNull ImageView clearUnit, @NonNull TextView confirmBtn,
      @NonNull LinearLayout llName, @NonNull RelativeLayout parent, @NonNull EditText partsCount,
      @NonNull EditText partsName, @NonNull EditText partsNo, @NonNull TextView partsUnit,
      @NonNull RecyclerView rvParts) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.clearName = clearName;
    this.clearNo = clearNo;
    this.clearNumber = clearNumber;
    this.clearUnit = clearUnit;
    this.confirmBtn = confirmBtn;
    this.llName = llName;
    this.parent = parent;
    this.partsCount = partsCount;
    this.partsName = partsName;
    this.partsNo = partsNo;
    this.partsUnit = partsUnit;
    this.rvParts = rvParts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCarPartsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCarPartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout parameters and attaching
    // happens on the next line. When attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_car_parts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCarPartsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id in id before searching. Breaking out of this block therefore leaves
    // id holding the first required view that was not found. Views are checked in the order shown,
    // and the first gap stops the search.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.clearName;
      ImageView clearName = ViewBindings.findChildViewById(rootView, id);
      if (clearName == null) {
        break missingId;
      }

      id = R.id.clearNo;
      ImageView clearNo = ViewBindings.findChildViewById(rootView, id);
      if (clearNo == null) {
        break missingId;
      }

      id = R.id.clearNumber;
      ImageView clearNumber = ViewBindings.findChildViewById(rootView, id);
      if (clearNumber == null) {
        break missingId;
      }

      id = R.id.clearUnit;
      ImageView clearUnit = ViewBindings.findChildViewById(rootView, id);
      if (clearUnit == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a RelativeLayout raises
      // ClassCastException here, before the remaining lookups run.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.partsCount;
      EditText partsCount = ViewBindings.findChildViewById(rootView, id);
      if (partsCount == null) {
        break missingId;
      }

      id = R.id.partsName;
      EditText partsName = ViewBindings.findChildViewById(rootView, id);
      if (partsName == null) {
        break missingId;
      }

      id = R.id.partsNo;
      EditText partsNo = ViewBindings.findChildViewById(rootView, id);
      if (partsNo == null) {
        break missingId;
      }

      id = R.id.partsUnit;
      TextView partsUnit = ViewBindings.findChildViewById(rootView, id);
      if (partsUnit == null) {
        break missingId;
      }

      id = R.id.rvParts;
      RecyclerView rvParts = ViewBindings.findChildViewById(rootView, id);
      if (rvParts == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, which is what allows every field to
      // be non-null.
      return new ActivityAddCarPartsBinding((RelativeLayout) rootView, cancelBtn, clearName, clearNo,
          clearNumber, clearUnit, confirmBtn, llName, parent, partsCount, partsName, partsNo,
          partsUnit, rvParts);
    }
    // Turns the failing id into its package:type/entry resource name, for example
    // com.cyterio.inspectionkit:id/rvParts, so the exception message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
