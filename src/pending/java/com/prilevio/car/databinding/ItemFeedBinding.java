/*
 * Binds item_feed to an ImageView, two TextViews and a parent field under a LinearLayout root.
 * bind looks up the three children that carry ids, in order, and throws naming the first one it
 * cannot find. Otherwise it returns a binding whose parent field is the root itself. The inflate
 * methods only inflate the layout and pass its root to bind.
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

public final class ItemFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView name;

  /**
   * Set to the same object as rootView, so parent and getRoot() always return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextView tvState;

  private ItemFeedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivState,
      @NonNull TextView name, @NonNull LinearLayout parent, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivState = ivState;
    this.name = name;
    this.parent = parent;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // In this method, parent is the container argument, not the field of the same name.
    View root = inflater.inflate(R.layout.item_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // ivState, name and tvState all use ids from the com.cyterio.inspectionkit resource
      // class.
      id = com.cyterio.inspectionkit.R.id.ivState;
      ImageView ivState = rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // No lookup is done for parent: the root is cast directly, so this step cannot break out of
      // the block. A root that is not a LinearLayout throws a ClassCastException here, before
      // tvState is searched.
      LinearLayout parent = (LinearLayout) rootView;

      id = com.cyterio.inspectionkit.R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      return new ItemFeedBinding((LinearLayout) rootView, ivState, name, parent, tvState);
    }
    // Example: if ivState resolves but name does not, id is name's id and tvState is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
