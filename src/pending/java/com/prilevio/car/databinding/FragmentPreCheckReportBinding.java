/*
 * Binds the fragment_pre_check_report layout, rooted in a NestedScrollView, to one image view and
 * two recycler views. Both inflate overloads end in bind, which finds the children in a fixed
 * order and fails on the first one missing. A binding holds only these final references, so all
 * access to the views goes through its fields.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FragmentPreCheckReportBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final RecyclerView rvDashboard;

  @NonNull
  public final RecyclerView rvFaced;

  private FragmentPreCheckReportBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView mainPic, @NonNull RecyclerView rvDashboard,
      @NonNull RecyclerView rvFaced) {
    this.rootView = rootView;
    this.mainPic = mainPic;
    this.rvDashboard = rvDashboard;
    this.rvFaced = rvFaced;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreCheckReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreCheckReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the NestedScrollView that bind expects; with
    // true it would return the parent. A true attachToParent also needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pre_check_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreCheckReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All three IDs come from com.cyterio.inspectionkit.R, while R.layout above is this
      // package's. Each lookup assigns to a typed local, so a view of another type under one of
      // these IDs throws ClassCastException instead of returning null.
      id = com.cyterio.inspectionkit.R.id.main_pic;
      ImageView mainPic = rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvDashboard;
      RecyclerView rvDashboard = rootView.findViewById(id);
      if (rvDashboard == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvFaced;
      RecyclerView rvFaced = rootView.findViewById(id);
      if (rvFaced == null) {
        break missingId;
      }

      // Reached only when mainPic, rvDashboard and rvFaced are all non-null; the cast needs the
      // root passed in to be a NestedScrollView.
      return new FragmentPreCheckReportBinding((NestedScrollView) rootView, mainPic, rvDashboard,
          rvFaced);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
