/*
 * Binds the item_image_75dp layout: a RelativeLayout root holding close and play icons, a main
 * picture and a name label, all as plain ImageView and TextView. bind checks the four children in
 * order and throws on the first one missing. The inflate overloads only produce the view tree and
 * pass it to bind.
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

public final class ItemImage75dpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView name;

  private ItemImage75dpBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView iconPlay, @NonNull ImageView mainPic, @NonNull TextView name) {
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
  public static ItemImage75dpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImage75dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the item root itself; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_image_75dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImage75dpBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so leaving the block early leaves it on the first
    // absent child. For example, if only name is missing, all three image lookups succeed and name
    // is reported.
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
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a differently rooted layout fails here with
      // ClassCastException rather than the missing-view error.
      return new ItemImage75dpBinding((RelativeLayout) rootView, btnClose, iconPlay, mainPic, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
