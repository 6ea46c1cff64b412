/*
 * Binds the item_site_result_confirm layout, a LinearLayout root with an edit button image, an
 * icon and a site name label. inflate creates the tree detached, adds it to parent if requested,
 * and delegates to bind. bind finds the three views in order and throws a NullPointerException
 * naming the first missing ID.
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

public final class ItemSiteResultConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editBtn;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView siteName;

  /**
   * Private, so only bind creates instances, after all three lookups succeed.
   */
  private ItemSiteResultConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView editBtn, @NonNull ImageView icon, @NonNull TextView siteName) {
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
    // attachToRoot is false so that the result is this layout's root, which bind casts to
    // LinearLayout. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_site_result_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSiteResultConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Bound as an ImageView here, while ItemResultBinding binds the same ID constant as a
      // TextView. The assignment follows what this layout declares, and a view of another type
      // would throw ClassCastException.
      id = com.cyterio.inspectionkit.R.id.editBtn;
      ImageView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      // The icon ID comes from androidx.media's R class. findViewById matches only its integer
      // value.
      id = androidx.media.R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      return new ItemSiteResultConfirmBinding((LinearLayout) rootView, editBtn, icon, siteName);
    }
    // id still holds the ID that returned null. getResourceName turns it into a readable name, or
    // throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
