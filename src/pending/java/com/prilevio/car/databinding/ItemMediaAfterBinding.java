/*
 * Binds the item_media_after layout: a RelativeLayout root with a close button, a compareTxt
 * layout, a play icon and a main picture. inflate builds the tree and hands it to bind. bind finds
 * all four children by id in order and returns the holder only if every one exists; otherwise it
 * throws with the resource name of the first absent id. The btnClose and mainPic ids come from
 * another module's R class, the rest from this app's.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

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
    // The root is returned because attach is false. The parent only supplies layout params, and
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_media_after, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaAfterBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // Example: with btnClose present and compareTxt absent, the break leaves id at compareTxt.
      // The message names it, and iconPlay and mainPic are skipped.
      id = R.id.compareTxt;
      LinearLayout compareTxt = rootView.findViewById(id);
      if (compareTxt == null) {
        break missingId;
      }

      id = R.id.iconPlay;
      ImageView iconPlay = rootView.findViewById(id);
      if (iconPlay == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.main_pic;
      ImageView mainPic = rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      return new ItemMediaAfterBinding((RelativeLayout) rootView, btnClose, compareTxt, iconPlay,
          mainPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
