/*
 * Binds the service_recorder_header layout, a LinearLayout root holding twelve child fields of
 * images, text, clickable RelativeLayouts and nested containers. inflate creates the views
 * detached, attaches them on request, and delegates to bind. bind looks up eleven ids in a fixed
 * order and reports the first absent one through NullPointerException. The top field is not a
 * lookup but the root itself, so a maintainer renaming or restructuring the layout must keep the
 * root a LinearLayout and every looked-up id present.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ServiceRecorderHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView brandlogo;

  @NonNull
  public final TextView carName;

  @NonNull
  public final RelativeLayout historyIssueBtn;

  @NonNull
  public final TextView issuesCount;

  @NonNull
  public final LinearLayout llcode;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final FrameLayout mapDepot;

  @NonNull
  public final RelativeLayout recordBtn;

  @NonNull
  public final TextView serviceCount;

  @NonNull
  public final TextView tips;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView vin;

  private ServiceRecorderHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView brandlogo, @NonNull TextView carName,
      @NonNull RelativeLayout historyIssueBtn, @NonNull TextView issuesCount,
      @NonNull LinearLayout llcode, @NonNull ImageView mainPic, @NonNull FrameLayout mapDepot,
      @NonNull RelativeLayout recordBtn, @NonNull TextView serviceCount, @NonNull TextView tips,
      @NonNull LinearLayout top, @NonNull TextView vin) {
    this.rootView = rootView;
    this.brandlogo = brandlogo;
    this.carName = carName;
    this.historyIssueBtn = historyIssueBtn;
    this.issuesCount = issuesCount;
    this.llcode = llcode;
    this.mainPic = mainPic;
    this.mapDepot = mapDepot;
    this.recordBtn = recordBtn;
    this.serviceCount = serviceCount;
    this.tips = tips;
    this.top = top;
    this.vin = vin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceRecorderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceRecorderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout parameters here without attaching. attachToParent true then calls
    // addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.service_recorder_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceRecorderHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run brandlogo, carName, historyIssueBtn, issuesCount, llcode, mainPic, mapDepot,
    // recordBtn, serviceCount, tips, vin. The first failure ends the block.
    missingId: {
      id = R.id.brandlogo;
      ImageView brandlogo = ViewBindings.findChildViewById(rootView, id);
      if (brandlogo == null) {
        break missingId;
      }

      id = R.id.carName;
      TextView carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      id = R.id.historyIssueBtn;
      // historyIssueBtn and recordBtn are typed RelativeLayout, so the layout must keep those ids
      // on RelativeLayout views for the assignment to hold.
      RelativeLayout historyIssueBtn = ViewBindings.findChildViewById(rootView, id);
      if (historyIssueBtn == null) {
        break missingId;
      }

      id = R.id.issuesCount;
      TextView issuesCount = ViewBindings.findChildViewById(rootView, id);
      if (issuesCount == null) {
        break missingId;
      }

      id = R.id.llcode;
      LinearLayout llcode = ViewBindings.findChildViewById(rootView, id);
      if (llcode == null) {
        break missingId;
      }

      id = R.id.mainPic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.mapDepot;
      // mapDepot is held as a FrameLayout container; the binding only stores the reference and
      // adds nothing to it.
      FrameLayout mapDepot = ViewBindings.findChildViewById(rootView, id);
      if (mapDepot == null) {
        break missingId;
      }

      id = R.id.recordBtn;
      RelativeLayout recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }

      id = R.id.serviceCount;
      TextView serviceCount = ViewBindings.findChildViewById(rootView, id);
      if (serviceCount == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // top is the root view cast to LinearLayout, so top and getRoot() are the same object.
      // Because id is not changed here, top can never be the id named in an error.
      LinearLayout top = (LinearLayout) rootView;

      id = R.id.vin;
      TextView vin = ViewBindings.findChildViewById(rootView, id);
      if (vin == null) {
        break missingId;
      }

      // The root is cast twice, once here and once for top, and both require a LinearLayout root.
      return new ServiceRecorderHeaderBinding((LinearLayout) rootView, brandlogo, carName,
          historyIssueBtn, issuesCount, llcode, mainPic, mapDepot, recordBtn, serviceCount, tips,
          top, vin);
    }
    // Example: if tips is present but vin is absent, id holds R.id.vin after its lookup. The
    // message then ends with the full resource name for vin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
