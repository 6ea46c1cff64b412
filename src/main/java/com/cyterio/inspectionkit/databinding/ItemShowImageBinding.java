/*
 * Binds the item_show_image layout, a RelativeLayout holding a plain ImageView and a
 * RoundImageView from the app's view package. inflate builds the tree and delegates to bind. bind
 * finds both images under the root, or throws NullPointerException with the resource name of the
 * first one that is absent.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.RoundImageView;

public final class ItemShowImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconMovie;

  /**
   * Typed as RoundImageView, so the view with id iv_img must be that class or a subclass;
   * otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RoundImageView ivImg;

  private ItemShowImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconMovie,
      @NonNull RoundImageView ivImg) {
    this.rootView = rootView;
    this.iconMovie = iconMovie;
    this.ivImg = ivImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShowImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is the layout root; addView below attaches it
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_show_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShowImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // iconMovie is looked up first, so if neither image exists the message names iconMovie.
      id = R.id.iconMovie;
      ImageView iconMovie = ViewBindings.findChildViewById(rootView, id);
      if (iconMovie == null) {
        break missingId;
      }

      id = R.id.iv_img;
      RoundImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; passing a root of another type to bind throws
      // ClassCastException.
      return new ItemShowImageBinding((RelativeLayout) rootView, iconMovie, ivImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
