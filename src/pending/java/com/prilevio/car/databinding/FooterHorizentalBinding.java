/*
 * Binds the footer_horizental layout, a `RelativeLayout` root with a single `ImageView` child.
 * `inflate` builds the tree from the resource and passes its root to `bind`. `bind` finds the icon
 * by id and returns the binding, or throws with the id's resource name when the icon is absent.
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

public final class FooterHorizentalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView footerIcon;

  /**
   * Private, so a binding exists only once `bind` has found `footerIcon`.
   */
  private FooterHorizentalBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView footerIcon) {
    this.rootView = rootView;
    this.footerIcon = footerIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterHorizentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterHorizentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the call return the layout root rather than `parent`. `addView` then
    // needs a non-null `parent` whenever `attachToParent` is true.
    View root = inflater.inflate(R.layout.footer_horizental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterHorizentalBinding bind(@NonNull View rootView) {
    // Only one lookup is made, so if it fails `id` is always `R.id.footerIcon`.
    int id;
    missingId: {
      id = R.id.footerIcon;
      ImageView footerIcon = rootView.findViewById(id);
      if (footerIcon == null) {
        break missingId;
      }

      // The root must be a `RelativeLayout`, matching `getRoot`, or this cast throws
      // `ClassCastException`.
      return new FooterHorizentalBinding((RelativeLayout) rootView, footerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
