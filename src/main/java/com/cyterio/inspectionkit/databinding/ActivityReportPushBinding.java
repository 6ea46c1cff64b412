/*
 * Binds activity_report_push, a LinearLayout root whose six required children are a
 * RelativeLayout, two ImageViews, a Lottie animation view and two TextViews. Both inflate
 * overloads funnel into bind. bind searches the ids in declaration order and returns a binding
 * only if every one is found; otherwise it throws, naming the first missing resource. Callers then
 * reach each view through the public final fields.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * Binds activity_report_push.
 */
public final class ActivityReportPushBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final LottieAnimationView waveView;

  @NonNull
  public final TextView continueBtn;

  @NonNull
  public final TextView cancelBtn;

  private ActivityReportPushBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlTitle, @NonNull ImageView backBtn, @NonNull ImageView shareBtn, @NonNull LottieAnimationView waveView, @NonNull TextView continueBtn, @NonNull TextView cancelBtn) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.backBtn = backBtn;
    this.shareBtn = shareBtn;
    this.waveView = waveView;
    this.continueBtn = continueBtn;
    this.cancelBtn = cancelBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportPushBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it. The addView below does that on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_report_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportPushBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to look up; breaking out therefore leaves the failing id
    // in place for the message below.
    missingId: {
      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The layout id is back_btn while the field is backBtn. The lookup goes by the resource id,
      // so the Java field name and the layout name can differ.
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      // The id shareBtn appears in other layouts too. Here the result is assigned to an ImageView,
      // so a view of another class under this id fails with ClassCastException at this assignment.
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.waveView;
      // waveView must be a LottieAnimationView, the animation widget from the Lottie library
      // imported above.
      LottieAnimationView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      TextView continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // Only reached once all six lookups have succeeded. The root must be a LinearLayout for this
      // cast.
      return new ActivityReportPushBinding((LinearLayout) rootView, rlTitle, backBtn, shareBtn, waveView, continueBtn, cancelBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

