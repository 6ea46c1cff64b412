/*
 * Holds typed references to the web screen's title bar, back and close buttons, progress bar and
 * container. The inflate overloads create the tree and pass it to bind. bind resolves the children
 * in order, using ids from three R classes, and throws naming the first one that is missing. The
 * container is not looked up: it is the root itself.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnClose;

  /**
   * Points to the same object as rootView, because bind assigns the root cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar mProgressBar;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvTitle;

  private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnClose, @NonNull LinearLayout container,
      @NonNull ProgressBar mProgressBar, @NonNull RelativeLayout rlTitleBar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.container = container;
    this.mProgressBar = mProgressBar;
    this.rlTitleBar = rlTitleBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater, so the parent only supplies layout params.
    // A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // Both button ids come from the com.cyterio.inspectionkit R class. id is set before each
      // lookup so a break reports the right view.
      id = com.cyterio.inspectionkit.R.id.btn_back;
      ImageView btnBack = rootView.findViewById(com.cyterio.inspectionkit.R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.btn_close;
      ImageView btnClose = rootView.findViewById(com.cyterio.inspectionkit.R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      // Taken from the root rather than found by id, so it cannot trigger the missing-view path.
      // The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = com.cyterio.inspectionkit.R.id.mProgressBar;
      ProgressBar mProgressBar = rootView.findViewById(com.cyterio.inspectionkit.R.id.mProgressBar);
      if (mProgressBar == null) {
        break missingId;
      }

      // This id comes from this module's R class, unlike its neighbours.
      id = R.id.rl_title_bar;
      RelativeLayout rlTitleBar = rootView.findViewById(R.id.rl_title_bar);
      if (rlTitleBar == null) {
        break missingId;
      }

      // This id comes from the com.valnoro.jcamera R class.
      id = com.valnoro.jcamera.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(com.valnoro.jcamera.R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and container are the same object here.
      return new ActivityWebBinding((LinearLayout) rootView, btnBack, btnClose, container,
          mProgressBar, rlTitleBar, tvTitle);
    }
    // Example: if tv_title is absent, the message ends with package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
