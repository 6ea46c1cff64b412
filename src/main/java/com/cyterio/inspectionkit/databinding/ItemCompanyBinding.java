/*
 * Binds the item_company layout, exposing store icon and name, user avatar, name and role, a
 * current-account label and a next button. The inflate overloads produce the root and pass it to
 * bind, which resolves six children by id in sequence and throws on the first one missing. The
 * container field is not looked up. It is the ConstraintLayout root itself, so container and
 * getRoot return the same object.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.RoundImageView;

public final class ItemCompanyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always the same instance as rootView, taken from the cast root in bind rather than found by a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView currentAccount;

  @NonNull
  public final ImageView nextBtn;

  /**
   * storeIcon and userAvatar use the app's RoundImageView, so the layout must declare that class
   * (or a subclass) for these ids, or the implicit cast on assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RoundImageView storeIcon;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final RoundImageView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userRole;

  private ItemCompanyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView currentAccount,
      @NonNull ImageView nextBtn, @NonNull RoundImageView storeIcon, @NonNull TextView storeName,
      @NonNull RoundImageView userAvatar, @NonNull TextView userName, @NonNull TextView userRole) {
    this.rootView = rootView;
    this.container = container;
    this.currentAccount = currentAccount;
    this.nextBtn = nextBtn;
    this.storeIcon = storeIcon;
    this.storeName = storeName;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.userRole = userRole;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompanyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // findChildViewById only searches below the root, so it could not return the root. Taking
      // the root directly also means the cast runs before any lookup, so a root that is not a
      // ConstraintLayout fails with ClassCastException before any missing-view check.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.currentAccount;
      TextView currentAccount = ViewBindings.findChildViewById(rootView, id);
      if (currentAccount == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      ImageView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.storeIcon;
      RoundImageView storeIcon = ViewBindings.findChildViewById(rootView, id);
      if (storeIcon == null) {
        break missingId;
      }

      id = R.id.storeName;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      RoundImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userRole;
      TextView userRole = ViewBindings.findChildViewById(rootView, id);
      if (userRole == null) {
        break missingId;
      }

      // rootView and container are passed as the same object, and the second cast repeats the one
      // already made for container.
      return new ItemCompanyBinding((ConstraintLayout) rootView, container, currentAccount, nextBtn,
          storeIcon, storeName, userAvatar, userName, userRole);
    }
    // Reached only through a break, so id holds the lookup that returned null. For example, with
    // currentAccount, nextBtn and storeIcon present but storeName absent, the message names
    // R.id.storeName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
