/*
 * Binds the views of the item_car_number layout: a LinearLayout root and two TextViews. The
 * container field does not come from a lookup, as it is the root itself. Both inflate variants
 * hand the inflated root to bind. bind stops at the first missing TextView, naming its id.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemCarNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as the one getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView value;

  private ItemCarNumberBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView tips, @NonNull TextView value) {
    this.rootView = rootView;
    this.container = container;
    this.tips = tips;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_car_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Takes the root itself as the container, with no id lookup. A root that is not a
      // LinearLayout throws ClassCastException here, before any child is searched.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Casts the root a second time, so the root and container arguments refer to the same view.
      return new ItemCarNumberBinding((LinearLayout) rootView, container, tips, value);
    }
    // Only tips or value can be named here, since container never breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
