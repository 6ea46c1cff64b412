/*
 * Holds the five views of the item_report_gongxu layout under a LinearLayout root: an indicator
 * frame, left and right image buttons, a name label and a ViewPager2 of images. Both inflate
 * overloads end in bind. bind checks each view ID in declaration order inside a labeled block and,
 * on the first null result, throws a NullPointerException carrying that ID's resource name. All
 * fields are final and are set once by the private constructor.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prilevio.car.R;

public final class ItemReportGongxuBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flIndicator;

  @NonNull
  public final ImageView leftBtn;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView rightBtn;

  @NonNull
  public final ViewPager2 rvImages;

  private ItemReportGongxuBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flIndicator, @NonNull ImageView leftBtn, @NonNull TextView name,
      @NonNull ImageView rightBtn, @NonNull ViewPager2 rvImages) {
    this.rootView = rootView;
    this.flIndicator = flIndicator;
    this.leftBtn = leftBtn;
    this.name = name;
    this.rightBtn = rightBtn;
    this.rvImages = rvImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportGongxuBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root's own layout_width and layout_height are not applied at
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportGongxuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root and not the parent. A true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_report_gongxu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportGongxuBinding bind(@NonNull View rootView) {
    int id;
    // The order of the checks decides which ID is reported when several are missing. With both
    // leftBtn and rightBtn absent, id stops at leftBtn because the break happens before rightBtn
    // is assigned.
    missingId: {
      id = R.id.fl_Indicator;
      FrameLayout flIndicator = rootView.findViewById(id);
      if (flIndicator == null) {
        break missingId;
      }

      id = R.id.leftBtn;
      ImageView leftBtn = rootView.findViewById(id);
      if (leftBtn == null) {
        break missingId;
      }

      // name and rvImages use IDs from a different R class than the other three views. Only the
      // integer value matters to findViewById.
      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      ImageView rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvImages;
      ViewPager2 rvImages = rootView.findViewById(id);
      if (rvImages == null) {
        break missingId;
      }

      return new ItemReportGongxuBinding((LinearLayout) rootView, flIndicator, leftBtn, name,
          rightBtn, rvImages);
    }
    // The resource name, not the raw integer, goes into the message. An ID unknown to these
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
