/*
 * Gives typed access to the item_process_site layout, a LinearLayout root holding four TextViews
 * and a plain View. The inflate overloads create the layout and pass its root to bind. bind
 * resolves the children by id in field order, throwing on the first missing one. The public
 * itemView field is the root itself, not a separate child.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemProcessSiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView index;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final TextView label;

  @NonNull
  public final View status;

  @NonNull
  public final TextView tvState;

  private ItemProcessSiteBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceName,
      @NonNull TextView index, @NonNull LinearLayout itemView, @NonNull TextView label,
      @NonNull View status, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.index = index;
    this.itemView = itemView;
    this.label = label;
    this.status = status;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProcessSiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProcessSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params. When
    // attachToParent is true, the addView call requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_process_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProcessSiteBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it identifies the missing view. For example,
    // if deviceName and index are found but label is not, the message names label.
    missingId: {
      id = R.id.deviceName;
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      // index, label and tvState use ids from another package's R class, while deviceName and
      // status use this app's R.
      id = com.cyterio.inspectionkit.R.id.index;
      TextView index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      // itemView needs no lookup or null check: it is the root cast to LinearLayout, so a
      // non-LinearLayout root fails here.
      LinearLayout itemView = (LinearLayout) rootView;

      id = com.cyterio.inspectionkit.R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // status is typed as View, so any view type with this id is accepted.
      id = R.id.status;
      View status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root behind getRoot and as the public itemView
      // field.
      return new ItemProcessSiteBinding((LinearLayout) rootView, deviceName, index, itemView, label,
          status, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
