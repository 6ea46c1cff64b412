/*
 * Wraps the recorder layout, a LinearLayout root with one ImageView and one RecyclerView, in an
 * object with typed final fields. Both inflate methods end in bind, which looks up the two
 * children by id and returns a binding only when both are found, throwing otherwise.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityRecorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RecyclerView rvInspection;

  private ActivityRecorderBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull RecyclerView rvInspection) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.rvInspection = rvInspection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, which gives a detached root without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so a non-null parent is needed only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecorderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      // Example: when backBtn resolves but rvInspection does not, the return is skipped and the
      // exception names rvInspection's id.
      id = com.cyterio.inspectionkit.R.id.rvInspection;
      RecyclerView rvInspection = rootView.findViewById(id);
      if (rvInspection == null) {
        break missingId;
      }

      return new ActivityRecorderBinding((LinearLayout) rootView, backBtn, rvInspection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
