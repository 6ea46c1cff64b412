/*
 * Binds the item_media_after layout: a RelativeLayout root holding a close button, a LinearLayout
 * with id compareTxt, a play icon and a main picture. bind looks the four children up by id in
 * that order and returns a binding only when every lookup succeeds. Otherwise it throws
 * NullPointerException naming the first missing id.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemMediaAfterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout compareTxt;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ImageView mainPic;

  private ItemMediaAfterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull LinearLayout compareTxt, @NonNull ImageView iconPlay, @NonNull ImageView mainPic) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.compareTxt = compareTxt;
    this.iconPlay = iconPlay;
    this.mainPic = mainPic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaAfterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaAfterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the returned view is the item's own root; attaching
    // is done below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_media_after, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaAfterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // compareTxt is looked up as a LinearLayout despite its name; if a view with that id exists
      // but has another type, the assignment throws ClassCastException rather than reporting it as
      // missing.
      id = R.id.compareTxt;
      LinearLayout compareTxt = ViewBindings.findChildViewById(rootView, id);
      if (compareTxt == null) {
        break missingId;
      }

      id = R.id.iconPlay;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.mainPic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null, so every field of the new binding is
      // set; the root must be a RelativeLayout for the cast.
      return new ItemMediaAfterBinding((RelativeLayout) rootView, btnClose, compareTxt, iconPlay,
          mainPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
