/*
 * Gives typed access to the item_report_gongxu layout: a LinearLayout root containing a
 * FrameLayout, two ImageViews, a TextView and a ViewPager2. The inflate overloads create the view
 * tree and pass its root to bind. bind turns each of the five ids into a field, stopping at the
 * first id with no matching descendant. The object only holds references and attaches no listeners
 * or adapters to them.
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

/**
 * View binding for the item_report_gongxu layout.
 */
@SuppressWarnings("all")
public final class ItemReportGongxuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id fl_Indicator; the field name drops the underscore.
   */
  @NonNull
  public final FrameLayout flIndicator;

  @NonNull
  public final ImageView leftBtn;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView rightBtn;

  /**
   * If the view with id rvImages is not a ViewPager2, the assignment in bind throws
   * ClassCastException.
   */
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportGongxuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_gongxu, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null, so callers that
      // attach must pass a container.
      parent.addView(root);
    }
    // bind receives the inflated item root whether or not it was attached just above.
    return bind(root);
  }

  @NonNull
  public static ItemReportGongxuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // Five lookups run in this order. If leftBtn and rightBtn were both missing, id would be
      // R.id.leftBtn at the break, and only that name would appear in the message.
      id = R.id.fl_Indicator;
      FrameLayout flIndicator = ViewBindings.findChildViewById(rootView, id);
      if (flIndicator == null) {
        break missingId;
      }

      id = R.id.leftBtn;
      ImageView leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      ImageView rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.rvImages;
      ViewPager2 rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      // Built only after all five lookups return non-null; the root cast requires a LinearLayout.
      return new ItemReportGongxuBinding((LinearLayout) rootView, flIndicator, leftBtn, name,
          rightBtn, rvImages);
    }
    // The failing id is turned into its resource name before the exception is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
