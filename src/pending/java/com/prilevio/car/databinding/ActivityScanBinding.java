/*
 * Gives typed access to the six child views of the activity_scan layout, whose root is a
 * RelativeLayout. Each inflate overload builds the tree and hands it to bind. bind finds every
 * child by id in a fixed order and throws as soon as one is absent, and the private constructor
 * only stores what bind found. Callers read the views from the public final fields and use
 * getRoot() as the content view.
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

import com.prilevio.car.R;
import com.prilevio.car.view.UnScrollViewPager;

public final class ActivityScanBinding implements ViewBinding {
  /**
   * The same object bind received, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView lightBtn;

  @NonNull
  public final LinearLayout lltop;

  @NonNull
  public final TextView numberBtn;

  @NonNull
  public final UnScrollViewPager viewPager;

  @NonNull
  public final TextView vinBtn;

  private ActivityScanBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView lightBtn, @NonNull LinearLayout lltop, @NonNull TextView numberBtn,
      @NonNull UnScrollViewPager viewPager, @NonNull TextView vinBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.lightBtn = lightBtn;
    this.lltop = lltop;
    this.numberBtn = numberBtn;
    this.viewPager = viewPager;
    this.vinBtn = vinBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the parent only supplies layout params, and attaching is
    // done by hand below; attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.lightBtn;
      // Example: if backBtn is found but this returns null, id still holds the lightBtn constant,
      // so the message names lightBtn.
      ImageView lightBtn = rootView.findViewById(id);
      if (lightBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.lltop;
      LinearLayout lltop = rootView.findViewById(id);
      if (lltop == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.numberBtn;
      TextView numberBtn = rootView.findViewById(id);
      if (numberBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.viewPager;
      UnScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.vinBtn;
      TextView vinBtn = rootView.findViewById(id);
      if (vinBtn == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new ActivityScanBinding((RelativeLayout) rootView, backBtn, lightBtn, lltop, numberBtn,
          viewPager, vinBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
