/*
 * Gives typed access to the diagnosis confirmation layout: an add button, a confirm button and the
 * RecyclerView of diagnoses under a RelativeLayout root. bind checks the three IDs in that order
 * and stops at the first one not found, turning its ID into the text of a NullPointerException, so
 * callers never receive a binding with a null field.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityComfirmDiagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView rvDiags;

  private ActivityComfirmDiagBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull TextView confirmBtn, @NonNull RecyclerView rvDiags) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.confirmBtn = confirmBtn;
    this.rvDiags = rvDiags;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComfirmDiagBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComfirmDiagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled after inflation instead of by the inflater, so the root's layout
    // params still come from parent when one is given.
    View root = inflater.inflate(R.layout.activity_comfirm_diag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComfirmDiagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All three IDs are read from another package's R class; if addBtn and rvDiags are both
      // missing, the message names addBtn because it is checked first.
      id = com.cyterio.inspectionkit.R.id.addBtn;
      TextView addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvDiags;
      RecyclerView rvDiags = rootView.findViewById(id);
      if (rvDiags == null) {
        break missingId;
      }

      return new ActivityComfirmDiagBinding((RelativeLayout) rootView, addBtn, confirmBtn,
          rvDiags);
    }
    // Example: a missing confirmBtn leaves id at its value, and the message reads "Missing
    // required view with ID: " followed by a package:id/confirmBtn style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
