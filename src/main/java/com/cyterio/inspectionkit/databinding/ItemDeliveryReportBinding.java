/*
 * Binds the item_delivery_report layout: a LinearLayout root and six typed child views, among them
 * a ViewPager2 and a FrameLayout. The inflate overloads inflate without attaching, attach by hand
 * if asked, and then hand the root to bind. bind resolves each child by id and either returns a
 * fully populated instance or throws an exception naming the first id it could not find.
 */
package com.cyterio.inspectionkit.databinding;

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
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cyterio.inspectionkit.R;

public final class ItemDeliveryReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.fl_Indicator. That id is also used by the faced report item, but each
   * lookup is confined to its own root.
   */
  @NonNull
  public final FrameLayout flIndicator;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView name;

  /**
   * Typed ViewPager2, so the layout must declare exactly that widget under R.id.pictures, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViewPager2 pictures;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView tvState;

  private ItemDeliveryReportBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flIndicator, @NonNull ImageView ivState, @NonNull TextView name,
      @NonNull ViewPager2 pictures, @NonNull TextView remark, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.flIndicator = flIndicator;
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
    // Passing parent with false gives the root parent-derived layout params while returning the
    // root itself. The optional manual addView follows.
    View root = inflater.inflate(R.layout.item_delivery_report, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeliveryReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // This is the first of six checks. If fl_Indicator is absent, the message names it, even
      // when later views are missing too.
      id = R.id.fl_Indicator;
      FrameLayout flIndicator = ViewBindings.findChildViewById(rootView, id);
      if (flIndicator == null) {
        break missingId;
      }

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

      id = R.id.pictures;
      ViewPager2 pictures = ViewBindings.findChildViewById(rootView, id);
      if (pictures == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, matching the type that getRoot returns.
      return new ItemDeliveryReportBinding((LinearLayout) rootView, flIndicator, ivState, name,
          pictures, remark, tvState);
    }
    // id still holds the value of the failed lookup, and it is converted to its resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
