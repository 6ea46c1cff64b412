/*
 * Holds typed references to the views of the camera screen layout, including a nested binding for
 * an embedded image-editing layout. The inflate overloads create the tree and pass it to bind.
 * bind looks up ten children in declaration order and builds the holder only if all are present.
 * The ids are drawn from three R classes: this module's, com.valnoro.jcamera and
 * com.cyterio.inspectionkit. bind fails with the resource name of the first child it cannot find.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityUvcCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  @NonNull
  public final Button btn3;

  @NonNull
  public final Button btn4;

  @NonNull
  public final LinearLayout container;

  /**
   * Not a plain view. It is a binding built by calling ViewEditImageBinding.bind on the view found
   * under the editLayout id.
   */
  @NonNull
  public final ViewEditImageBinding editLayout;

  @NonNull
  public final ImageView imag1;

  @NonNull
  public final ImageView mBack;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final ImageView takePicture;

  private ActivityUvcCameraBinding(@NonNull RelativeLayout rootView, @NonNull Button btn1,
      @NonNull Button btn2, @NonNull Button btn3, @NonNull Button btn4,
      @NonNull LinearLayout container, @NonNull ViewEditImageBinding editLayout,
      @NonNull ImageView imag1, @NonNull ImageView mBack, @NonNull Spinner spinner,
      @NonNull ImageView takePicture) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.container = container;
    this.editLayout = editLayout;
    this.imag1 = imag1;
    this.mBack = mBack;
    this.spinner = spinner;
    this.takePicture = takePicture;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUvcCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUvcCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater, so it uses parent only for layout params;
    // when attachToParent is true, the root is attached by hand below. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_uvc_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUvcCameraBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // Recording id before each lookup lets the failure path report exactly which view was
      // missing.
      id = R.id.btn1;
      Button btn1 = rootView.findViewById(R.id.btn1);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      Button btn2 = rootView.findViewById(R.id.btn2);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      Button btn3 = rootView.findViewById(R.id.btn3);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      Button btn4 = rootView.findViewById(R.id.btn4);
      if (btn4 == null) {
        break missingId;
      }

      // This id comes from the com.valnoro.jcamera R class, while the four buttons before it use
      // this module's R.
      id = com.valnoro.jcamera.R.id.container;
      LinearLayout container = rootView.findViewById(com.valnoro.jcamera.R.id.container);
      if (container == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.editLayout;
      // Only the included root is checked for null here. Its own children are resolved by the
      // nested bind call that follows, before the remaining lookups continue.
      View editLayout = rootView.findViewById(com.cyterio.inspectionkit.R.id.editLayout);
      if (editLayout == null) {
        break missingId;
      }
      ViewEditImageBinding binding_editLayout = ViewEditImageBinding.bind(editLayout);

      id = R.id.imag1;
      ImageView imag1 = rootView.findViewById(R.id.imag1);
      if (imag1 == null) {
        break missingId;
      }

      id = R.id.mBack;
      ImageView mBack = rootView.findViewById(R.id.mBack);
      if (mBack == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = rootView.findViewById(R.id.spinner);
      if (spinner == null) {
        break missingId;
      }

      // The layout id take_picture maps to the field takePicture.
      id = R.id.take_picture;
      ImageView takePicture = rootView.findViewById(R.id.take_picture);
      if (takePicture == null) {
        break missingId;
      }

      // All ten references are non-null at this point. The root must be a RelativeLayout, or the
      // cast throws.
      return new ActivityUvcCameraBinding((RelativeLayout) rootView, btn1, btn2, btn3, btn4,
          container, binding_editLayout, imag1, mBack, spinner, takePicture);
    }
    // id still holds the failing view's id. For example, a missing spinner yields a message ending
    // in package:id/spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
