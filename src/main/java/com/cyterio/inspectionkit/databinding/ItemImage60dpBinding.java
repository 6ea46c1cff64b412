/*
 * Binds the item_image_60dp layout: a RelativeLayout root with a close button, a play icon and a
 * RoundImageView picture. Both inflate overloads end in bind, which looks up the three children by
 * id, stops at the first one missing, and returns a binding only when all are found. The parent
 * field is not a separate child; it holds the same object as the root.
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

public final class ItemImage60dpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final RoundImageView mainPic;

  @NonNull
  public final RelativeLayout parent;

  private ItemImage60dpBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView iconPlay, @NonNull RoundImageView mainPic,
      @NonNull RelativeLayout parent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.iconPlay = iconPlay;
    this.mainPic = mainPic;
    this.parent = parent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImage60dpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImage60dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root that bind expects; the optional parent
    // is attached by hand and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_image_60dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImage60dpBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnClose, iconPlay, mainPic, and id is reassigned before each one. If both
    // iconPlay and mainPic are missing, the exception names iconPlay, the first one checked.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iconPlay;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.mainPic;
      RoundImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      // The root view itself is the "parent" view
      RelativeLayout parent = (RelativeLayout) rootView;

      // The same rootView becomes both the private root and parent, so getRoot() and parent return
      // one object; the cast throws ClassCastException if the root is not a RelativeLayout.
      return new ItemImage60dpBinding((RelativeLayout) rootView, btnClose, iconPlay, mainPic,
          parent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
