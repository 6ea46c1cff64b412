/*
 * Binds the view_edit_image layout: a FrameLayout root with two TextViews and one ImageView,
 * exposed as confirmBtn, reTake and editImage. bind looks up the three children by id in a fixed
 * order and, on the first null, leaves the block with that id recorded and throws with its
 * resource name. Inflation runs through the same bind, so a layout missing any of these views
 * fails at inflate time.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ViewEditImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final TextView reTake;

  private ViewEditImageBinding(@NonNull FrameLayout rootView, @NonNull TextView confirmBtn,
      @NonNull ImageView editImage, @NonNull TextView reTake) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.editImage = editImage;
    this.reTake = reTake;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so the returned view is the FrameLayout root; passing the
    // parent still gives it the parent's layout params.
    View root = inflater.inflate(R.layout.view_edit_image, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // All three ids here come from a different package's R class than the layout id, so the
      // layout must use those ids for the lookups to succeed.
      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.confirmBtn);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.edit_image;
      ImageView editImage = rootView.findViewById(com.cyterio.inspectionkit.R.id.edit_image);
      if (editImage == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.reTake;
      TextView reTake = rootView.findViewById(com.cyterio.inspectionkit.R.id.reTake);
      if (reTake == null) {
        break missingId;
      }

      return new ViewEditImageBinding((FrameLayout) rootView, confirmBtn, editImage, reTake);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
