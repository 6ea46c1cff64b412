/*
 * Holds typed references to the four views of the version screen, rooted in a ScrollView. The
 * inflate overloads create the tree and pass it to bind. bind finds each child in order, stops at
 * the first one missing, and throws with its resource name. It builds the holder only when all are
 * found.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityVersionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The field name recycleView matches the layout id spelling. It is not recyclerView.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView upgradeBtn;

  @NonNull
  public final TextView versionName;

  private ActivityVersionBinding(@NonNull ScrollView rootView, @NonNull RecyclerView recycleView,
      @NonNull TextView tips, @NonNull TextView upgradeBtn, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.tips = tips;
    this.upgradeBtn = upgradeBtn;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater, so the layout gets parent-derived params
    // but is attached only by the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // All four ids here come from the com.cyterio.inspectionkit R class. id is updated before
      // each lookup so that a break leaves the failing id behind.
      id = com.cyterio.inspectionkit.R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(com.cyterio.inspectionkit.R.id.recycleView);
      if (recycleView == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tips;
      TextView tips = rootView.findViewById(com.cyterio.inspectionkit.R.id.tips);
      if (tips == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.upgradeBtn;
      TextView upgradeBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.upgradeBtn);
      if (upgradeBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.versionName;
      TextView versionName = rootView.findViewById(com.cyterio.inspectionkit.R.id.versionName);
      if (versionName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the root to be a ScrollView.
      return new ActivityVersionBinding((ScrollView) rootView, recycleView, tips, upgradeBtn,
          versionName);
    }
    // Example: if upgradeBtn is absent, the message ends with package:id/upgradeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
