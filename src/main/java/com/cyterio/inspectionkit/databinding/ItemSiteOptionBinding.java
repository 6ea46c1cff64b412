/*
 * Binds the item_site_option layout, a RelativeLayout row with an option-name label and a state
 * label. inflate creates the row and passes the root to bind. bind finds both labels beneath the
 * root and returns the binding, or throws NullPointerException naming the first id it could not
 * find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemSiteOptionBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView optionName;

  @NonNull
  public final TextView tvState;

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
    // With a null parent the row gets no layout params here; whoever adds it to a container
    // supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSiteOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the row itself; attaching to parent, if
    // requested, happens by addView just after and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_site_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSiteOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // optionName is searched first, so if both labels are missing the message names optionName.
      id = R.id.optionName;
      TextView optionName = ViewBindings.findChildViewById(rootView, id);
      if (optionName == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a root of another type throws ClassCastException.
      return new ItemSiteOptionBinding((RelativeLayout) rootView, optionName, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
