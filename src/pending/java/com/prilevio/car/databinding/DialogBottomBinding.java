/*
 * Holds typed references to the five views of a bottom dialog: cancel and confirm buttons, a
 * remark field, an image list and a site name. The inflate overloads create the tree and pass it
 * to bind. bind checks each child in declaration order and builds the holder only when all five
 * are found. Otherwise it throws with the resource name of the first one missing.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class DialogBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText remark;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView siteName;

  private DialogBottomBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull EditText remark, @NonNull RecyclerView rvImages,
      @NonNull TextView siteName) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.remark = remark;
    this.rvImages = rvImages;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater, so the parent is used only for layout
    // params. Attaching happens by addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // All five ids come from the com.cyterio.inspectionkit R class. id is updated before each
      // lookup so that after a break it names the view that was not found.
      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.cancelBtn);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.confirmBtn);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.remark;
      EditText remark = rootView.findViewById(com.cyterio.inspectionkit.R.id.remark);
      if (remark == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvImages;
      RecyclerView rvImages = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvImages);
      if (rvImages == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(com.cyterio.inspectionkit.R.id.siteName);
      if (siteName == null) {
        break missingId;
      }

      // All references are non-null here. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new DialogBottomBinding((LinearLayout) rootView, cancelBtn, confirmBtn, remark,
          rvImages, siteName);
    }
    // Example: if remark and every later view are absent, id holds the remark id, because the
    // first failure breaks out, and the message ends with package:id/remark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
