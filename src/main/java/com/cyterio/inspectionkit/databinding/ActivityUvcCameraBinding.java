/*
 * Holds typed references to the views of the activity_uvc_camera layout, whose root is a
 * RelativeLayout. Callers get an instance either from inflate, which builds the layout and then
 * hands it to bind, or from bind on a tree that is already inflated. bind looks up thirteen child
 * views by ID in a fixed order and throws a NullPointerException naming the first ID it cannot
 * find, so a returned instance has every field non-null. The fields are final and set once in the
 * private constructor, so the references never change after binding.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityUvcCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  /**
   * Declared as a plain View rather than a Button, so bind accepts any view type under this ID and
   * callers must cast before using type-specific methods.
   */
  @NonNull
  public final View btn3;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final FrameLayout editLayout;

  @NonNull
  public final ImageView imag1;

  @NonNull
  public final ImageView mBack;

  @NonNull
  public final TextView reTake;

  @NonNull
  public final ImageView rotateBtn;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final ImageView takePicture;

  /**
   * Private, so the only way to get an instance is through inflate or bind, and both look up every
   * view first.
   */
  private ActivityUvcCameraBinding(@NonNull RelativeLayout rootView, @NonNull Button btn1,
      @NonNull Button btn2, @NonNull View btn3, @NonNull TextView confirmBtn,
      @NonNull LinearLayout container, @NonNull ImageView editImage,
      @NonNull FrameLayout editLayout, @NonNull ImageView imag1, @NonNull ImageView mBack,
      @NonNull TextView reTake, @NonNull ImageView rotateBtn, @NonNull Spinner spinner,
      @NonNull ImageView takePicture) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.confirmBtn = confirmBtn;
    this.container = container;
    this.editImage = editImage;
    this.editLayout = editLayout;
    this.imag1 = imag1;
    this.mBack = mBack;
    this.reTake = reTake;
    this.rotateBtn = rotateBtn;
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
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUvcCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching
    // happens separately below, so attachToParent true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.activity_uvc_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUvcCameraBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a failed lookup breaks out, it still holds the ID of
    // the missing view.
    int id;
    // A break skips the constructor and jumps to the error path; because the lookups run in field
    // order, if both btn2 and spinner are absent the message names btn2.
    missingId: {
      id = R.id.btn1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      View btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit_image;
      ImageView editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.editLayout;
      FrameLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.imag1;
      ImageView imag1 = ViewBindings.findChildViewById(rootView, id);
      if (imag1 == null) {
        break missingId;
      }

      id = R.id.mBack;
      ImageView mBack = ViewBindings.findChildViewById(rootView, id);
      if (mBack == null) {
        break missingId;
      }

      id = R.id.reTake;
      TextView reTake = ViewBindings.findChildViewById(rootView, id);
      if (reTake == null) {
        break missingId;
      }

      id = R.id.rotateBtn;
      ImageView rotateBtn = ViewBindings.findChildViewById(rootView, id);
      if (rotateBtn == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.take_picture;
      ImageView takePicture = ViewBindings.findChildViewById(rootView, id);
      if (takePicture == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here, not NullPointerException.
      return new ActivityUvcCameraBinding((RelativeLayout) rootView, btn1, btn2, btn3, confirmBtn,
          container, editImage, editLayout, imag1, mBack, reTake, rotateBtn, spinner, takePicture);
    }
    // Turns the numeric ID into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
