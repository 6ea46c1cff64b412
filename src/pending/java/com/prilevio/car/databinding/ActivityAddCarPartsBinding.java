/*
 * Binds the add-car-parts layout: a RelativeLayout root holding name, number, count and unit
 * inputs, their clear icons, cancel and confirm buttons, and a RecyclerView of parts. inflate
 * loads the layout and passes the new root to bind. bind looks up each required child in a fixed
 * order and returns a binding only when all are present; otherwise it throws NullPointerException
 * naming the first missing ID. All fields are final and set once, so a binding stays tied to the
 * single view tree it was built from.
 */
package com.prilevio.car.databinding;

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

import com.prilevio.car.R;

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
   * Not a child lookup: bind fills this with the root view itself, so parent and getRoot() return
   * the same RelativeLayout.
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

  private ActivityAddCarPartsBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
      @NonNull ImageView clearName, @NonNull ImageView clearNo, @NonNull ImageView clearNumber,
      @NonNull ImageView clearUnit, @NonNull TextView confirmBtn, @NonNull LinearLayout llName,
      @NonNull RelativeLayout parent, @NonNull EditText partsCount, @NonNull EditText partsName,
      @NonNull EditText partsNo, @NonNull TextView partsUnit, @NonNull RecyclerView rvParts) {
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCarPartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here; it is attached below only when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_car_parts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCarPartsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so the message after the block reports the
    // view that failed. getResourceName resolves whichever R class the last ID came from.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      // clearName, clearNo, clearNumber, clearUnit and llName use the app's own R class; the other
      // child IDs come from com.cyterio.inspectionkit.R. Each lookup succeeds only if this layout
      // holds a view with that exact ID.
      id = R.id.clearName;
      ImageView clearName = rootView.findViewById(id);
      if (clearName == null) {
        break missingId;
      }

      id = R.id.clearNo;
      ImageView clearNo = rootView.findViewById(id);
      if (clearNo == null) {
        break missingId;
      }

      id = R.id.clearNumber;
      ImageView clearNumber = rootView.findViewById(id);
      if (clearNumber == null) {
        break missingId;
      }

      id = R.id.clearUnit;
      ImageView clearUnit = rootView.findViewById(id);
      if (clearUnit == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = rootView.findViewById(id);
      if (llName == null) {
        break missingId;
      }

      // The root is reused instead of looked up, so no null check is needed. The cast throws
      // ClassCastException if the layout root is not a RelativeLayout, before the remaining
      // lookups run.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = com.cyterio.inspectionkit.R.id.partsCount;
      EditText partsCount = rootView.findViewById(id);
      if (partsCount == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.partsName;
      EditText partsName = rootView.findViewById(id);
      if (partsName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.partsNo;
      EditText partsNo = rootView.findViewById(id);
      if (partsNo == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.partsUnit;
      TextView partsUnit = rootView.findViewById(id);
      if (partsUnit == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvParts;
      RecyclerView rvParts = rootView.findViewById(id);
      if (rvParts == null) {
        break missingId;
      }

      // Reaching this line means every lookup succeeded, so all thirteen public fields are
      // non-null, as their annotations state.
      return new ActivityAddCarPartsBinding((RelativeLayout) rootView, cancelBtn, clearName, clearNo,
          clearNumber, clearUnit, confirmBtn, llName, parent, partsCount, partsName, partsNo,
          partsUnit, rvParts);
    }
    // Only reached through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
