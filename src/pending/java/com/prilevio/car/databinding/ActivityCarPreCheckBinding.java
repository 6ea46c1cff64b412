/*
 * Gives typed access to the pre-check screen's views: inflate builds
 * R.layout.activity_car_pre_check and passes the root to bind, which finds a cancel button, two
 * frame containers and a preview button by ID. A missing view stops the lookup chain and raises a
 * NullPointerException naming its resource ID, so a returned binding has all four fields set.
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
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityCarPreCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final FrameLayout fragment1;

  @NonNull
  public final FrameLayout fragment2;

  @NonNull
  public final TextView previewBtn;

  private ActivityCarPreCheckBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
      @NonNull FrameLayout fragment1, @NonNull FrameLayout fragment2,
      @NonNull TextView previewBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.fragment1 = fragment1;
    this.fragment2 = fragment2;
    this.previewBtn = previewBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarPreCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarPreCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens only in the next step, and a null parent
    // with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.activity_car_pre_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarPreCheckBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is cancelBtn, fragment1, fragment2, previewBtn; if fragment1 and previewBtn are
    // both missing, the message names fragment1.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.fragment1;
      FrameLayout fragment1 = rootView.findViewById(id);
      if (fragment1 == null) {
        break missingId;
      }

      id = R.id.fragment2;
      FrameLayout fragment2 = rootView.findViewById(id);
      if (fragment2 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.previewBtn;
      TextView previewBtn = rootView.findViewById(id);
      if (previewBtn == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups pass, so a wrong root type
      // surfaces as ClassCastException rather than the missing-ID message.
      return new ActivityCarPreCheckBinding((RelativeLayout) rootView, cancelBtn, fragment1,
          fragment2, previewBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
