/*
 * Binds the small item_resolve_item layout: a LinearLayout root holding an ImageView ivState and a
 * TextView name. inflate creates the tree and calls bind, which checks both children by id and
 * fails with the missing view's name if either is absent.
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

public final class ItemResolveItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView name;

  private ItemResolveItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivState,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.ivState = ivState;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResolveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attachment; the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResolveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then attaches by hand when asked. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_resolve_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResolveItemBinding bind(@NonNull View rootView) {
    int id;
    // ivState is checked before name. If both are absent, only ivState is reported, because the
    // first null breaks out with id set to R.id.ivState.
    missingId: {
      id = R.id.ivState;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemResolveItemBinding((LinearLayout) rootView, ivState, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
