/*
 * Binds the report_header layout, whose root is a FrameLayout, to three TextViews and one
 * ImageView. Both inflate overloads inflate detached, optionally add the view to parent, and
 * delegate to bind. bind checks each child id in a fixed order and throws NullPointerException for
 * the first one it cannot find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ReportHeaderBinding implements ViewBinding {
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
    // parent supplies layout parameters even though attach is false here. The separate addView
    // makes attaching explicit, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.report_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves id at the failing lookup, which is what the error path after the block
    // reads.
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

      // ivImage is the last lookup, so it is reached only after carDistance, carName and carNumber
      // all resolve.
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // Unlike most bindings in this package, the root here is cast to FrameLayout. A LinearLayout
      // or other root fails with ClassCastException.
      return new ReportHeaderBinding((FrameLayout) rootView, carDistance, carName, carNumber,
          ivImage);
    }
    // Example: if carDistance and carName exist but carNumber does not, the loop of checks stops
    // at carNumber. ivImage is never checked, and the message names carNumber only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
