/*
 * Binds the item_faced_report layout: a RelativeLayout root holding a FrameLayout, two TextViews,
 * a NestedScrollableHost and a ViewPager2. inflate builds the tree without attaching it, adds it
 * to the parent only on request, and then defers to bind. bind requires all five children and
 * throws an exception naming the first one it cannot find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.NestedScrollableHost;

public final class ItemFacedReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flIndicator;

  @NonNull
  public final TextView line;

  /**
   * Typed as the app's NestedScrollableHost. A view of any other class under R.id.llImage makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final NestedScrollableHost llImage;

  /**
   * Despite its name, this field is a ViewPager2 and not a RecyclerView, so callers work with it
   * through the pager API.
   */
  @NonNull
  public final ViewPager2 rvImages;

  @NonNull
  public final TextView siteName;

  private ItemFacedReportBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flIndicator, @NonNull TextView line,
      @NonNull NestedScrollableHost llImage, @NonNull ViewPager2 rvImages,
      @NonNull TextView siteName) {
    this.rootView = rootView;
    this.flIndicator = flIndicator;
    this.line = line;
    this.llImage = llImage;
    this.rvImages = rvImages;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFacedReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFacedReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than parent. A manual addView follows when
    // the caller asks for attachment.
    View root = inflater.inflate(R.layout.item_faced_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFacedReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Uses the same id as the delivery report's indicator. The search is limited to rootView, so
      // the two do not interfere.
      id = R.id.fl_Indicator;
      FrameLayout flIndicator = ViewBindings.findChildViewById(rootView, id);
      if (flIndicator == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.llImage;
      NestedScrollableHost llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.rvImages;
      ViewPager2 rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // Casts to RelativeLayout, which differs from the LinearLayout roots of the other item
      // bindings. The layout root must match this type.
      return new ItemFacedReportBinding((RelativeLayout) rootView, flIndicator, line, llImage,
          rvImages, siteName);
    }
    // id holds the first id that failed the lookup, and its resource name becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
