/*
 * Binds the item_account layout: inflate builds the tree and passes its root to bind, which finds
 * avatar, the isLogin LinearLayout and name, in that order, and wraps them with the root. A null
 * result from any lookup ends the search and becomes a NullPointerException carrying that view's
 * resource name, so when an earlier view is missing a later one is never checked.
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

public final class ItemAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Typed as a LinearLayout container, so the view under this id must be one, or the lookup fails
   * with ClassCastException.
   */
  @NonNull
  public final LinearLayout isLogin;

  @NonNull
  public final TextView name;

  private ItemAccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull LinearLayout isLogin, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.isLogin = isLogin;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-generated layout params and is not added to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true, so root is the layout's own root and the
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.avatar;
      ImageView avatar = rootView.findViewById(com.cyterio.inspectionkit.R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      // isLogin's id comes from com.prilevio.car.R, while avatar and name use
      // com.cyterio.inspectionkit.R.
      id = R.id.isLogin;
      LinearLayout isLogin = rootView.findViewById(R.id.isLogin);
      if (isLogin == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(com.cyterio.inspectionkit.R.id.name);
      if (name == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast throws ClassCastException otherwise.
      return new ItemAccountBinding((LinearLayout) rootView, avatar, isLogin, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
