/*
 * Binds the report_footer layout, with a LinearLayout root, to typed fields for four TextViews and
 * one RoundImageView. Inflation always ends in bind, which looks up each required id in a fixed
 * order. bind either builds the binding or stops at the first missing id and throws
 * NullPointerException naming that id. The binding holds only these view references and no other
 * state.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.RoundImageView;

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
    // parent only contributes layout parameters here. When attachToParent is true the view is
    // added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.report_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump to the error path while id still holds the
    // failing id. Only a complete run of all five lookups reaches the return.
    missingId: {
      id = R.id.server;
      TextView server = ViewBindings.findChildViewById(rootView, id);
      if (server == null) {
        break missingId;
      }

      id = R.id.storeImage;
      RoundImageView storeImage = ViewBindings.findChildViewById(rootView, id);
      if (storeImage == null) {
        break missingId;
      }

      id = R.id.storeName;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.techain;
      TextView techain = ViewBindings.findChildViewById(rootView, id);
      if (techain == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout. Any other root type fails
      // here with ClassCastException even when every child was found.
      return new ReportFooterBinding((LinearLayout) rootView, server, storeImage, storeName,
          techain, time);
    }
    // Example: if server is found but storeImage is not, id still equals R.id.storeImage, so the
    // message is "Missing required view with ID: " followed by a name of the form
    // package:id/storeImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
