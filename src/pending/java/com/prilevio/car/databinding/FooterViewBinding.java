/*
 * Binds the footer_view layout: a `RelativeLayout` root holding one `ImageView`. `inflate` creates
 * the tree from the resource and passes its root to `bind`. `bind` looks up the icon by id and
 * either returns the binding or throws a `NullPointerException` carrying the id's resource name.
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

public final class FooterViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView footerIcon;

  /**
   * Private, so only `bind` creates instances, after confirming the icon exists.
   */
  private FooterViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView footerIcon) {
    this.rootView = rootView;
    this.footerIcon = footerIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root carries no container layout params until it is attached somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root, which `bind` requires. The manual
    // `addView` needs a non-null `parent` when `attachToParent` is true.
    View root = inflater.inflate(R.layout.footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.footerIcon;
      // `footerIcon` is cast to `ImageView` on assignment, so a view of another type under this id
      // throws `ClassCastException`.
      ImageView footerIcon = rootView.findViewById(id);
      if (footerIcon == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a `RelativeLayout`.
      return new FooterViewBinding((RelativeLayout) rootView, footerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
