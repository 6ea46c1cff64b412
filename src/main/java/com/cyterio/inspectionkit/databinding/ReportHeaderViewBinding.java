/*
 * Binds the report_header_view layout, a LinearLayout root holding ten child fields of text,
 * images and nested layouts. inflate delegates to bind, which resolves nine ids in declared order
 * and stops at the first missing one. The llimage field is not looked up at all: it takes the root
 * view itself. The resulting fields are therefore fixed once bind returns, and any later layout
 * change must keep every id present or binding throws.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ReportHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carDistance;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView carNumber;

  @NonNull
  public final TextView exceptionItem;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llimage;

  @NonNull
  public final TextView score;

  @NonNull
  public final LinearLayout scoreView;

  @NonNull
  public final TextView totalItem;

  private ReportHeaderViewBinding(@NonNull LinearLayout rootView, @NonNull TextView carDistance,
      @NonNull TextView carName, @NonNull TextView carNumber, @NonNull TextView exceptionItem,
      @NonNull ImageView image, @NonNull ImageView ivLogo, @NonNull LinearLayout llimage,
      @NonNull TextView score, @NonNull LinearLayout scoreView, @NonNull TextView totalItem) {
    this.rootView = rootView;
    this.carDistance = carDistance;
    this.carName = carName;
    this.carNumber = carNumber;
    this.exceptionItem = exceptionItem;
    this.image = image;
    this.ivLogo = ivLogo;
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
    // Inflating with attach false still applies parent's layout parameters. The root is added only
    // when attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.report_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportHeaderViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookup order is carDistance, carName, carNumber, exceptionItem, image, ivLogo, score,
    // scoreView, totalItem. That order decides which id appears in the error when more than one is
    // missing.
    missingId: {
      id = R.id.carDistance;
      TextView carDistance = ViewBindings.findChildViewById(rootView, id);
      if (carDistance == null) {
        break missingId;
      }

      id = R.id.carName;
      TextView carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      id = R.id.carNumber;
      TextView carNumber = ViewBindings.findChildViewById(rootView, id);
      if (carNumber == null) {
        break missingId;
      }

      id = R.id.exceptionItem;
      TextView exceptionItem = ViewBindings.findChildViewById(rootView, id);
      if (exceptionItem == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // llimage is the root view cast to LinearLayout rather than a looked-up child, so llimage
      // and getRoot() return the same object. Because id is untouched here, it cannot be the id
      // named in an error.
      LinearLayout llimage = (LinearLayout) rootView;

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.scoreView;
      // scoreView is a LinearLayout found by id, unlike llimage, so a missing scoreView stops
      // binding with its own name in the message.
      LinearLayout scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.totalItem;
      TextView totalItem = ViewBindings.findChildViewById(rootView, id);
      if (totalItem == null) {
        break missingId;
      }

      // The root is cast twice, once here and once for llimage above. Both casts need the root to
      // be a LinearLayout, and both refer to the same view.
      return new ReportHeaderViewBinding((LinearLayout) rootView, carDistance, carName, carNumber,
          exceptionItem, image, ivLogo, llimage, score, scoreView, totalItem);
    }
    // Example: if both score and totalItem are absent, binding stops at score. The exception names
    // only score, and totalItem is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
