/*
 * Binds item_dash_bord, a RelativeLayout root containing a state image, a state text, a plain view
 * called line, a main picture and a name. The inflate overloads create the root and hand it to
 * bind. bind takes the root itself as itemView, then looks up five children in order and builds
 * the binding only if all are found. A missing child makes bind throw a NullPointerException
 * naming its id.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemDashBordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Always the same RelativeLayout as rootView, so itemView and getRoot return one object.
   */
  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final ImageView ivState;

  /**
   * Held as a plain View, so the lookup accepts a view of any class with the line id.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvState;

  private ItemDashBordBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemView, @NonNull ImageView ivState, @NonNull View line,
      @NonNull ImageView mainPic, @NonNull TextView name, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.ivState = ivState;
    this.line = line;
    this.mainPic = mainPic;
    this.name = name;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashBordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashBordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dash_bord, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashBordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view exception.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.ivState;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // main_pic is looked up as an ImageView here. The same id is bound as a RoundImageView in
      // item_chosed_image, but each lookup sees only its own root.
      id = R.id.main_pic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      return new ItemDashBordBinding((RelativeLayout) rootView, itemView, ivState, line, mainPic,
          name, tvState);
    }
    // id holds the first of ivState, line, main_pic, name and tvState that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
