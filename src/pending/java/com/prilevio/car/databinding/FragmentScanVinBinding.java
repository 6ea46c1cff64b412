/*
 * Gives typed access to twenty views of the fragment_scan_vin layout under a RelativeLayout root:
 * three linear layouts, three relative layouts, six image views, five text views, two recycler
 * views and an AutoFitTextureView. Both inflate overloads end in bind, which looks every child up
 * in a fixed sequence, stops at the first one missing and throws. Only a complete set of views
 * produces a binding, and its fields are final, so callers can use any field without null checks.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valnoro.jcamera.view.AutoFitTextureView;
import com.prilevio.car.R;

public final class FragmentScanVinBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which narrows the ViewBinding return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cameraCropContainer;

  @NonNull
  public final RelativeLayout cameraOption;

  @NonNull
  public final ImageView cameraTake;

  @NonNull
  public final TextView carTips;

  @NonNull
  public final TextView confirmCarBtn;

  @NonNull
  public final ImageView cropView;

  @NonNull
  public final ImageView inputBtn;

  @NonNull
  public final LinearLayout llNumber;

  @NonNull
  public final LinearLayout llVin;

  @NonNull
  public final RelativeLayout llZoom;

  @NonNull
  public final RelativeLayout llZoom2;

  @NonNull
  public final AutoFitTextureView mTextureView;

  @NonNull
  public final TextView obdBtn;

  @NonNull
  public final TextView reScanVinBtn;

  @NonNull
  public final ImageView rotateBtn;

  @NonNull
  public final RecyclerView rvNumber;

  @NonNull
  public final RecyclerView rvVin;

  @NonNull
  public final TextView vinTips;

  @NonNull
  public final ImageView zoomBtm;

  @NonNull
  public final ImageView zoomBtn2;

  /**
   * Private, so instances come only from bind, which passes it views that have all been checked
   * for null.
   */
  private FragmentScanVinBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cameraCropContainer, @NonNull RelativeLayout cameraOption,
      @NonNull ImageView cameraTake, @NonNull TextView carTips, @NonNull TextView confirmCarBtn,
      @NonNull ImageView cropView, @NonNull ImageView inputBtn, @NonNull LinearLayout llNumber,
      @NonNull LinearLayout llVin, @NonNull RelativeLayout llZoom,
      @NonNull RelativeLayout llZoom2, @NonNull AutoFitTextureView mTextureView,
      @NonNull TextView obdBtn, @NonNull TextView reScanVinBtn, @NonNull ImageView rotateBtn,
      @NonNull RecyclerView rvNumber, @NonNull RecyclerView rvVin, @NonNull TextView vinTips,
      @NonNull ImageView zoomBtm, @NonNull ImageView zoomBtn2) {
    this.rootView = rootView;
    this.cameraCropContainer = cameraCropContainer;
    this.cameraOption = cameraOption;
    this.cameraTake = cameraTake;
    this.carTips = carTips;
    this.confirmCarBtn = confirmCarBtn;
    this.cropView = cropView;
    this.inputBtn = inputBtn;
    this.llNumber = llNumber;
    this.llVin = llVin;
    this.llZoom = llZoom;
    this.llZoom2 = llZoom2;
    this.mTextureView = mTextureView;
    this.obdBtn = obdBtn;
    this.reScanVinBtn = reScanVinBtn;
    this.rotateBtn = rotateBtn;
    this.rvNumber = rvNumber;
    this.rvVin = rvVin;
    this.vinTips = vinTips;
    this.zoomBtm = zoomBtm;
    this.zoomBtn2 = zoomBtn2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanVinBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanVinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated RelativeLayout, not the parent, reaches bind; with
    // true, bind would receive the parent and its lookups and cast would run against it.
    View root = inflater.inflate(R.layout.fragment_scan_vin, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanVinBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress; a break leaves it on the first view not
    // found, and later lookups are skipped.
    int id;
    missingId: {
      // Each lookup assigns to a typed local, so a view of another type under one of these IDs
      // throws ClassCastException at that line instead of reaching the null check.
      id = com.cyterio.inspectionkit.R.id.camera_crop_container;
      LinearLayout cameraCropContainer = rootView.findViewById(id);
      if (cameraCropContainer == null) {
        break missingId;
      }

      // camera_option is the only ID here resolved through this package's R. Every other lookup
      // uses com.cyterio.inspectionkit.R.
      id = R.id.camera_option;
      RelativeLayout cameraOption = rootView.findViewById(id);
      if (cameraOption == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.camera_take;
      ImageView cameraTake = rootView.findViewById(id);
      if (cameraTake == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carTips;
      TextView carTips = rootView.findViewById(id);
      if (carTips == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmCarBtn;
      TextView confirmCarBtn = rootView.findViewById(id);
      if (confirmCarBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.cropView;
      ImageView cropView = rootView.findViewById(id);
      if (cropView == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.inputBtn;
      ImageView inputBtn = rootView.findViewById(id);
      if (inputBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.llNumber;
      LinearLayout llNumber = rootView.findViewById(id);
      if (llNumber == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.llVin;
      LinearLayout llVin = rootView.findViewById(id);
      if (llVin == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.llZoom;
      RelativeLayout llZoom = rootView.findViewById(id);
      if (llZoom == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.llZoom2;
      RelativeLayout llZoom2 = rootView.findViewById(id);
      if (llZoom2 == null) {
        break missingId;
      }

      // AutoFitTextureView comes from com.valnoro.jcamera.view; the lookup needs the view under
      // this ID to be that type or a subclass of it.
      id = com.cyterio.inspectionkit.R.id.mTextureView;
      AutoFitTextureView mTextureView = rootView.findViewById(id);
      if (mTextureView == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.obdBtn;
      TextView obdBtn = rootView.findViewById(id);
      if (obdBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.reScanVinBtn;
      TextView reScanVinBtn = rootView.findViewById(id);
      if (reScanVinBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rotateBtn;
      ImageView rotateBtn = rootView.findViewById(id);
      if (rotateBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvNumber;
      RecyclerView rvNumber = rootView.findViewById(id);
      if (rvNumber == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvVin;
      RecyclerView rvVin = rootView.findViewById(id);
      if (rvVin == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.vinTips;
      TextView vinTips = rootView.findViewById(id);
      if (vinTips == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.zoomBtm;
      ImageView zoomBtm = rootView.findViewById(id);
      if (zoomBtm == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.zoomBtn2;
      ImageView zoomBtn2 = rootView.findViewById(id);
      if (zoomBtn2 == null) {
        break missingId;
      }

      // Reached only after all twenty lookups return non-null; for example, a missing zoomBtn2 is
      // reported only after the nineteen earlier lookups succeed. The cast needs the root passed
      // in to be a RelativeLayout.
      return new FragmentScanVinBinding((RelativeLayout) rootView, cameraCropContainer, cameraOption,
          cameraTake, carTips, confirmCarBtn, cropView, inputBtn, llNumber, llVin, llZoom, llZoom2,
          mTextureView, obdBtn, reScanVinBtn, rotateBtn, rvNumber, rvVin, vinTips, zoomBtm,
          zoomBtn2);
    }
    // getResourceName turns the numeric id into a package:type/name string, so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
