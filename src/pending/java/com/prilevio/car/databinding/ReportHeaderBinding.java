/*
 * Binds the report_header layout, a FrameLayout containing three TextViews and the ivImage
 * ImageView. bind resolves carDistance, carName, carNumber and ivImage in that order and keeps
 * them with the root. If any is missing it throws, naming the first gap, so callers never get a
 * partly filled binding.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ReportHeaderBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to FrameLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView carDistance;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView carNumber;

  @NonNull
  public final ImageView ivImage;

  private ReportHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView carDistance,
      @NonNull TextView carName, @NonNull TextView carNumber, @NonNull ImageView ivImage) {
    this.rootView = rootView;
    this.carDistance = carDistance;
    this.carName = carName;
    this.carNumber = carNumber;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout parameters; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.report_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first three ids come from com.cyterio.inspectionkit.R and ivImage from this package's R;
    // if carName and ivImage are both absent, the break at carName decides the message.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.carDistance;
      TextView carDistance = rootView.findViewById(id);
      if (carDistance == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carName;
      TextView carName = rootView.findViewById(id);
      if (carName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carNumber;
      TextView carNumber = rootView.findViewById(id);
      if (carNumber == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      // All four views exist at this point, so the constructor gets only non-null references.
      return new ReportHeaderBinding((FrameLayout) rootView, carDistance, carName, carNumber,
          ivImage);
    }
    // Reports the resource name of the id left from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
