/*
 * Binds activity_construct_report by inflating it straight into a caller-supplied parent, which
 * then serves as the binding root. bind searches that root for the required FrameLayout container
 * and throws a NullPointerException naming the resource if it is missing.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityConstructReportBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityConstructReportBinding(@NonNull View rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConstructReportBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the inflated views are attached to it and it becomes the
    // root. A null parent fails here with a NullPointerException named after the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, so bind is given the parent and not
    // the returned view.
    inflater.inflate(R.layout.activity_construct_report, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityConstructReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is kept as a plain View, so no cast can fail on it.
      return new ActivityConstructReportBinding((View) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
