/*
 * Holds typed references to two buttons and a TextureView in the da layout, whose root is a
 * ConstraintLayout. The inflate overloads create the tree and pass it to bind. bind finds the
 * three children in order and throws with the first missing one's resource name.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class DaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final TextureView textureview;

  private DaBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFinish,
      @NonNull Button btnStart, @NonNull TextureView textureview) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.btnStart = btnStart;
    this.textureview = textureview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is always false for the inflater, so the parent only shapes layout params.
    // Attaching is done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.da, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // All ids here come from this module's R class. id is set before each lookup so a break
      // leaves the failing id in place.
      id = R.id.btn_finish;
      Button btnFinish = rootView.findViewById(R.id.btn_finish);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = rootView.findViewById(R.id.btn_start);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.textureview;
      TextureView textureview = rootView.findViewById(R.id.textureview);
      if (textureview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new DaBinding((ConstraintLayout) rootView, btnFinish, btnStart, textureview);
    }
    // Example: with textureview absent, the message ends with package:id/textureview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
