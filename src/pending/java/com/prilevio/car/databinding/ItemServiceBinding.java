/*
 * Binds the item_service layout, a LinearLayout root holding an icon image. bind needs only the
 * icon lookup to succeed, because itemView is the root itself. The inflate overloads create the
 * tree, optionally attach it, and delegate to bind.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout itemView;

  /**
   * Private, so every binding comes from bind with the icon already found.
   */
  private ItemServiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout itemView) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the LinearLayout root to cast. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon ID is taken from androidx.media's R class. The match is by integer value only, so
      // it must equal the ID this layout uses.
      id = androidx.media.R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // itemView is the root, not a child found by ID, so it can never be missing, and itemView
      // and getRoot refer to the same LinearLayout.
      LinearLayout itemView = (LinearLayout) rootView;

      return new ItemServiceBinding((LinearLayout) rootView, icon, itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
