/*
 * Gives typed access to three children of the view_edit_image layout under its FrameLayout root:
 * one image view and two text views. Both inflate overloads inflate the layout and pass the result
 * to bind. bind looks up each child and either returns a complete binding or throws, naming the
 * first id it could not find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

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
    // Shorthand for no parent and no attachment; the returned root is detached and has no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens separately so that bind still
    // receives the layout root.
    View root = inflater.inflate(R.layout.view_edit_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditImageBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // If both confirmBtn and edit_image are missing, the message names confirmBtn, because it is
    // checked first.
    missingId: {
      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.edit_image;
      ImageView editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.reTake;
      TextView reTake = ViewBindings.findChildViewById(rootView, id);
      if (reTake == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new ViewEditImageBinding((FrameLayout) rootView, confirmBtn, editImage, reTake);
    }
    // id still holds the child that was not found when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
