/*
 * Binds the activity_customer_signed layout, whose root is a RelativeLayout, to typed fields for
 * its five child views, one of which is the app's own PathPointView. inflate builds the tree,
 * attaches it to a parent if asked, and hands it to bind. bind finds each view by id and throws if
 * any view is absent.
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
import com.prilevio.car.view.PathPointView;

public final class ActivityCustomerSignedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView backBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ImageView reSignBtn;

  /**
   * The view with id signView must be a PathPointView or a subclass of it; otherwise the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final PathPointView signView;

  @NonNull
  public final LinearLayout title;

  private ActivityCustomerSignedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView backBtn, @NonNull TextView confirmBtn, @NonNull ImageView reSignBtn,
      @NonNull PathPointView signView, @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.confirmBtn = confirmBtn;
    this.reSignBtn = reSignBtn;
    this.signView = signView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerSignedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerSignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so the returned view is
    // the layout root; parent only supplies layout parameters, and attaching with a null parent
    // throws below.
    View root = inflater.inflate(R.layout.activity_customer_signed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerSignedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Stops at the first missing view. For example, with no reSignBtn present, signView and title
    // are never looked up and the message names reSignBtn.
    missingId: {
      id = R.id.backBtn;
      TextView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.reSignBtn;
      ImageView reSignBtn = rootView.findViewById(id);
      if (reSignBtn == null) {
        break missingId;
      }

      id = R.id.signView;
      PathPointView signView = rootView.findViewById(id);
      if (signView == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ActivityCustomerSignedBinding((RelativeLayout) rootView, backBtn, confirmBtn,
          reSignBtn, signView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
