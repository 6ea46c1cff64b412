/*
 * Gives typed access to the item_popup_window layout, a LinearLayout root holding an ImageView and
 * a TextView. The inflate overloads create the layout and then delegate to bind, which finds both
 * children by id. If either child is absent, bind throws a NullPointerException naming that id
 * instead of returning a half-filled binding.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemPopupWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chooseIcon;

  @NonNull
  public final TextView name;

  private ItemPopupWindowBinding(@NonNull LinearLayout rootView, @NonNull ImageView chooseIcon,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.chooseIcon = chooseIcon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attaching is requested, and parent is only used for
    // layout params. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves it naming the first child that was not
    // found: chooseIcon is checked first, then name.
    missingId: {
      id = R.id.chooseIcon;
      ImageView chooseIcon = rootView.findViewById(id);
      if (chooseIcon == null) {
        break missingId;
      }

      // name's id is taken from another package's R class, not from this app's R.
      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Both children were found by this point, and the root must be a LinearLayout for the cast
      // to succeed.
      return new ItemPopupWindowBinding((LinearLayout) rootView, chooseIcon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
