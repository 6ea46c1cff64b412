/*
 * Binds the avatar layout: a LinearLayout root holding a TextView and an ImageView, each found by
 * id and kept in a final field. Inflation always ends in bind, which fails with a
 * NullPointerException naming the first id it cannot find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * Binding for activity_avatar: the current avatar and the button that picks a new one.
 */
public final class ActivityAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chooseImage;

  @NonNull
  public final ImageView mainPic;

  private ActivityAvatarBinding(@NonNull LinearLayout rootView, @NonNull TextView chooseImage, @NonNull ImageView mainPic) {
    this.rootView = rootView;
    this.chooseImage = chooseImage;
    this.mainPic = mainPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done explicitly below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run chooseImage then mainPic, and id is set before each one. On a break, id names
    // the view that was missing, and when chooseImage is already absent the mainPic check never
    // runs.
    missingId: {
      id = R.id.chooseImage;
      TextView chooseImage = ViewBindings.findChildViewById(rootView, id);
      if (chooseImage == null) {
        break missingId;
      }

      id = R.id.mainPic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new ActivityAvatarBinding((LinearLayout) rootView, chooseImage, mainPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
