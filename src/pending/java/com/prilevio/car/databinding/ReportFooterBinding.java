/*
 * Binds the report_footer layout, a LinearLayout holding a RoundImageView and four TextViews. Both
 * inflate overloads end in bind, which finds server, storeImage, storeName, techain and time in
 * that order and stores them with the root. The first view it cannot find stops the process with
 * an exception naming its id, so a binding is only ever returned complete.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;
import com.prilevio.car.view.RoundImageView;

public final class ReportFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView server;

  @NonNull
  public final RoundImageView storeImage;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView techain;

  /**
   * Found with the time id from androidx.media.R rather than this package's R, so the view in
   * report_footer must carry that id for bind to succeed.
   */
  @NonNull
  public final TextView time;

  private ReportFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView server,
      @NonNull RoundImageView storeImage, @NonNull TextView storeName, @NonNull TextView techain,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.server = server;
    this.storeImage = storeImage;
    this.storeName = storeName;
    this.techain = techain;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with the parent giving only layout parameters; a null parent combined
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.report_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup overwrites id before running, so if storeImage is missing the break leaves its
    // id in place and later views are not searched.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.server;
      TextView server = rootView.findViewById(id);
      if (server == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.storeImage;
      RoundImageView storeImage = rootView.findViewById(id);
      if (storeImage == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.storeName;
      TextView storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.techain;
      TextView techain = rootView.findViewById(id);
      if (techain == null) {
        break missingId;
      }

      id = androidx.media.R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException here.
      return new ReportFooterBinding((LinearLayout) rootView, server, storeImage, storeName,
          techain, time);
    }
    // Converts the id of the first missing view to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
