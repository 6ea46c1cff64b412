/*
 * Binds the report_header_view layout, a LinearLayout holding the exceptionItem, score and
 * totalItem TextViews, the image ImageView and the scoreView LinearLayout. bind finds those five
 * by id in field order and sets llimage to the root itself, since it takes no lookup. The first
 * view not found aborts with an exception that names its id; otherwise one object holds all
 * references.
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

public final class ReportHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exceptionItem;

  @NonNull
  public final ImageView image;

  /**
   * Always the same object as rootView, because bind assigns it from the root rather than from an
   * id lookup.
   */
  @NonNull
  public final LinearLayout llimage;

  @NonNull
  public final TextView score;

  @NonNull
  public final LinearLayout scoreView;

  @NonNull
  public final TextView totalItem;

  private ReportHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exceptionItem, @NonNull ImageView image, @NonNull LinearLayout llimage,
      @NonNull TextView score, @NonNull LinearLayout scoreView, @NonNull TextView totalItem) {
    this.rootView = rootView;
    this.exceptionItem = exceptionItem;
    this.image = image;
    this.llimage = llimage;
    this.score = score;
    this.scoreView = scoreView;
    this.totalItem = totalItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using the parent only for layout parameters; asking to attach with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.report_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportHeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.exceptionItem;
      TextView exceptionItem = rootView.findViewById(id);
      if (exceptionItem == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // No lookup here, so this step can never break out; it reuses the root, and id keeps the
      // image id until score overwrites it.
      LinearLayout llimage = (LinearLayout) rootView;

      id = R.id.score;
      TextView score = rootView.findViewById(id);
      if (score == null) {
        break missingId;
      }

      id = R.id.scoreView;
      LinearLayout scoreView = rootView.findViewById(id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.totalItem;
      TextView totalItem = rootView.findViewById(id);
      if (totalItem == null) {
        break missingId;
      }

      // The root is passed both as rootView and as llimage; the cast requires the layout root to
      // be a LinearLayout.
      return new ReportHeaderViewBinding((LinearLayout) rootView, exceptionItem, image, llimage,
          score, scoreView, totalItem);
    }
    // Names the first missing view; for example, a layout without scoreView reports that id, and
    // totalItem is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
