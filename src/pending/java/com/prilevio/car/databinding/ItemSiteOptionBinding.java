/*
 * Binds the item_site_option layout, a RelativeLayout root with two text views: an option name and
 * a state label. inflate creates the tree, optionally attaches it to a parent, and calls bind.
 * bind looks up optionName and then tvState and throws a NullPointerException naming the first one
 * not found.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemSiteOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView optionName;

  @NonNull
  public final TextView tvState;

  /**
   * Private, so a binding is built only after both text views were found.
   */
  private ItemSiteOptionBinding(@NonNull RelativeLayout rootView, @NonNull TextView optionName,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.optionName = optionName;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSiteOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSiteOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the root RelativeLayout itself. Attaching
    // below requires a non-null parent.
    View root = inflater.inflate(R.layout.item_site_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSiteOptionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if both views are missing the message names optionName, the
    // first one checked.
    missingId: {
      id = R.id.optionName;
      TextView optionName = rootView.findViewById(id);
      if (optionName == null) {
        break missingId;
      }

      // tvState's ID comes from a different R class. Only its integer value has to match the ID in
      // this layout.
      id = com.cyterio.inspectionkit.R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      return new ItemSiteOptionBinding((RelativeLayout) rootView, optionName, tvState);
    }
    // The ID is turned into its resource name. An ID unknown to these resources makes
    // getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
