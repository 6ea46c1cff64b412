/*
 * Binds the item_image_60dp layout, whose RelativeLayout root holds a close button, a play icon, a
 * RoundImageView picture and a name label. inflate builds the tree and hands it to bind. bind
 * looks up all four children by id and returns the holder only if none is missing; otherwise it
 * throws, naming the first absent id. Three of the four ids resolve through another module's R
 * class, and iconPlay resolves through this app's.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;
import com.prilevio.car.view.RoundImageView;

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
  public final TextView name;

  private ItemImage60dpBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView iconPlay, @NonNull RoundImageView mainPic, @NonNull TextView name) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.iconPlay = iconPlay;
    this.mainPic = mainPic;
    this.name = name;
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
    // Inflating with attach set to false returns the layout root. The parent, if given, only
    // supplies layout params, and addView attaches the root afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_image_60dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImage60dpBinding bind(@NonNull View rootView) {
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
      // findViewById's result is cast to the declared type. So a view with this id that is not a
      // RoundImageView throws ClassCastException rather than taking the missing-view path.
      RoundImageView mainPic = rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ItemImage60dpBinding((RelativeLayout) rootView, btnClose, iconPlay, mainPic, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
