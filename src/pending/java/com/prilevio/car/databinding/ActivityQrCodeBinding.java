/*
 * Gives typed access to the six child views of the QR-code layout under its LinearLayout root: two
 * ImageViews, two TextViews, a RelativeLayout and a Lottie animation view. inflate turns the
 * layout resource into views and hands the root to bind, which finds each child by id and builds
 * the binding only when all six exist. The private constructor sets every field once, so the
 * references stay fixed for the life of the binding.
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
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.prilevio.car.R;

public final class ActivityQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView continueBtn;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ImageView shareBtn;

  /**
   * This is the Lottie view type, so the element with this id must be a LottieAnimationView or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView waveView;

  private ActivityQrCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView cancelBtn, @NonNull TextView continueBtn, @NonNull RelativeLayout rlTitle,
      @NonNull ImageView shareBtn, @NonNull LottieAnimationView waveView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.continueBtn = continueBtn;
    this.rlTitle = rlTitle;
    this.shareBtn = shareBtn;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the root is inflated with attach set to false and added afterwards, the parent only
    // supplies layout params here. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // All six ids are taken from com.cyterio.inspectionkit.R. The first one not found under
    // rootView ends the checks.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.continueBtn;
      TextView continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rlTitle;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.shareBtn;
      ImageView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.waveView;
      LottieAnimationView waveView = rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view; the root must itself be a LinearLayout
      // for this cast to succeed.
      return new ActivityQrCodeBinding((LinearLayout) rootView, backBtn, cancelBtn, continueBtn,
          rlTitle, shareBtn, waveView);
    }
    // id still holds the value of the lookup that failed, so the message names that view; for
    // example, a missing shareBtn gives a message ending in its id/shareBtn resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
