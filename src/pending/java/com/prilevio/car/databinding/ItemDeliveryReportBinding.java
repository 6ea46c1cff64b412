/*
 * Binds item_delivery_report to five typed fields under a LinearLayout root: an image view, three
 * TextViews and a ViewPager2. The inflate methods inflate the layout and hand the root to bind,
 * while callers that already hold an inflated root call bind directly. bind resolves the children
 * one by one and either returns a fully populated instance or throws, so a returned binding never
 * holds a null field.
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
import androidx.viewpager2.widget.ViewPager2;

import com.prilevio.car.R;

public final class ItemDeliveryReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView name;

  @NonNull
  public final ViewPager2 pictures;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView tvState;

  private ItemDeliveryReportBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivState,
      @NonNull TextView name, @NonNull ViewPager2 pictures, @NonNull TextView remark,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivState = ivState;
    this.name = name;
    this.pictures = pictures;
    this.remark = remark;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeliveryReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeliveryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and the parent only supplies layout params. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_delivery_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeliveryReportBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // Checks stop at the first view not found. Only pictures uses this app's R. The other four ids
    // come from the com.cyterio.inspectionkit resource class.
    missingId: {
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

      id = R.id.pictures;
      // pictures is a ViewPager2 that bind only locates; it shows no pages until an adapter is set
      // on it.
      ViewPager2 pictures = rootView.findViewById(id);
      if (pictures == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.remark;
      TextView remark = rootView.findViewById(id);
      if (remark == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. rootView must be a LinearLayout for
      // the cast to succeed.
      return new ItemDeliveryReportBinding((LinearLayout) rootView, ivState, name, pictures, remark,
          tvState);
    }
    // Example: if ivState and name are found but pictures is not, id is this app's pictures id,
    // and remark and tvState are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
