package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;
import com.prilevio.car.view.RoundImageView;

/**
 * Holds the pre-check report's views. All eight children are required, and bind throws on the
 * first one absent.
 */
public final class ActivityPreCheckReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ImageView imgSignature;

  @NonNull
  public final RelativeLayout llbottom;

  @NonNull
  public final RoundImageView mainPic;

  @NonNull
  public final RecyclerView rvDashboard;

  @NonNull
  public final RecyclerView rvFaced;

  @NonNull
  public final RecyclerView rvNormal;

  @NonNull
  public final TextView shareBtn;

  private ActivityPreCheckReportBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelBtn, @NonNull ImageView imgSignature, @NonNull RelativeLayout llbottom,
      @NonNull RoundImageView mainPic, @NonNull RecyclerView rvDashboard,
      @NonNull RecyclerView rvFaced, @NonNull RecyclerView rvNormal, @NonNull TextView shareBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.imgSignature = imgSignature;
    this.llbottom = llbottom;
    this.mainPic = mainPic;
    this.rvDashboard = rvDashboard;
    this.rvFaced = rvFaced;
    this.rvNormal = rvNormal;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreCheckReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreCheckReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pre_check_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreCheckReportBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, and after a break id names the first missing view.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.imgSignature;
      ImageView imgSignature = rootView.findViewById(id);
      if (imgSignature == null) {
        break missingId;
      }

      // llbottom must be a RelativeLayout; any other view class with this ID throws
      // ClassCastException.
      id = com.cyterio.inspectionkit.R.id.llbottom;
      RelativeLayout llbottom = rootView.findViewById(id);
      if (llbottom == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.main_pic;
      // The view under main_pic must be a RoundImageView or a subclass, or the implicit cast here
      // throws.
      RoundImageView mainPic = rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      // The three lists use separate IDs. If any ID is duplicated, findViewById binds the first
      // match found depth-first.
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

      id = com.cyterio.inspectionkit.R.id.rvNormal;
      RecyclerView rvNormal = rootView.findViewById(id);
      if (rvNormal == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.shareBtn;
      TextView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new ActivityPreCheckReportBinding((RelativeLayout) rootView, cancelBtn, imgSignature,
          llbottom, mainPic, rvDashboard, rvFaced, rvNormal, shareBtn);
    }
    // If the ID has no resource name, getResourceName throws Resources.NotFoundException instead
    // of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
