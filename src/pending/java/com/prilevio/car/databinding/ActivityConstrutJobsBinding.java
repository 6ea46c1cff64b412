/*
 * Binds the construction jobs list screen: add, preview and start controls, a top FrameLayout and
 * the RecyclerView of jobs under a RelativeLayout root. inflate builds
 * R.layout.activity_construt_jobs and passes it to bind, which looks up five child views in order
 * and throws a NullPointerException naming the first absent ID. The container field is not looked
 * up: it is the root itself, so container and getRoot() return the same object.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityConstrutJobsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  /**
   * Same view as rootView; adding children to container adds them to the root.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout lltop;

  @NonNull
  public final TextView previewBtn;

  @NonNull
  public final RecyclerView rvJobs;

  @NonNull
  public final TextView startJob;

  private ActivityConstrutJobsBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull RelativeLayout container, @NonNull FrameLayout lltop, @NonNull TextView previewBtn,
      @NonNull RecyclerView rvJobs, @NonNull TextView startJob) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.container = container;
    this.lltop = lltop;
    this.previewBtn = previewBtn;
    this.rvJobs = rvJobs;
    this.startJob = startJob;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConstrutJobsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConstrutJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent must be non-null when attachToParent is true because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_construt_jobs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConstrutJobsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.addBtn;
      TextView addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      // The root view itself is the container
      RelativeLayout container = (RelativeLayout) rootView;

      // The container step before this one sets no id and needs no null check, but its cast
      // already requires a RelativeLayout root, so a wrong root type throws ClassCastException
      // before lltop or any later view is looked up.
      id = com.cyterio.inspectionkit.R.id.lltop;
      FrameLayout lltop = rootView.findViewById(id);
      if (lltop == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.previewBtn;
      TextView previewBtn = rootView.findViewById(id);
      if (previewBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvJobs;
      RecyclerView rvJobs = rootView.findViewById(id);
      if (rvJobs == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.startJob;
      TextView startJob = rootView.findViewById(id);
      if (startJob == null) {
        break missingId;
      }

      // rootView is cast a second time here for the root field; both casts yield the same
      // reference.
      return new ActivityConstrutJobsBinding((RelativeLayout) rootView, addBtn, container, lltop,
          previewBtn, rvJobs, startJob);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
