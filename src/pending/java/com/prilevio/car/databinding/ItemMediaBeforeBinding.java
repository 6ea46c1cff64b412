/*
 * Binds the item_media_before layout: a RelativeLayout root with a close button, a play icon and a
 * RoundImageView picture, and no label. inflate creates the tree and calls bind. bind finds the
 * three children by id in order and builds the holder only if all exist; otherwise it throws with
 * the first absent id's resource name.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;
import com.prilevio.car.view.RoundImageView;

public final class ItemMediaBeforeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final RoundImageView mainPic;

  private ItemMediaBeforeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView iconPlay, @NonNull RoundImageView mainPic) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.iconPlay = iconPlay;
    this.mainPic = mainPic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBeforeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaBeforeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so inflate returns the layout root. The root is added to parent by hand
    // when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_media_before, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBeforeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iconPlay;
      ImageView iconPlay = rootView.findViewById(id);
      if (iconPlay == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.main_pic;
      // The found view is cast to RoundImageView. A plain ImageView with this id throws
      // ClassCastException instead of taking the missing-view path.
      RoundImageView mainPic = rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; another root type throws ClassCastException.
      return new ItemMediaBeforeBinding((RelativeLayout) rootView, btnClose, iconPlay, mainPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
