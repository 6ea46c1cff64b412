/*
 * Binds the item_site_result_confirm layout, a LinearLayout holding an edit button image, an icon
 * image and a site-name TextView, to typed fields. Either inflate overload ends in bind, which
 * resolves the three children by ID in a fixed order and fails on the first one not found.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemSiteResultConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editBtn;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView siteName;

  private ItemSiteResultConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView editBtn,
      @NonNull ImageView icon, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.editBtn = editBtn;
    this.icon = icon;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSiteResultConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSiteResultConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned root as the item layout
    // itself; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_site_result_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSiteResultConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order editBtn, icon, siteName; id is updated before each one, so a break
    // leaves it holding the ID that failed.
    missingId: {
      id = R.id.editBtn;
      ImageView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root must be a LinearLayout for this cast
      // to succeed.
      return new ItemSiteResultConfirmBinding((LinearLayout) rootView, editBtn, icon, siteName);
    }
    // getResourceName turns the failed ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
