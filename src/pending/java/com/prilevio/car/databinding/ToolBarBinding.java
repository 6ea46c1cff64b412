/*
 * Binds the tool_bar layout, a Toolbar root holding a title TextView, a right-side ImageView and a
 * right-side TextView. bind searches for these three children in order, stops at the first missing
 * one and reports its resource name. The toolbar field is not searched; it is the root itself. The
 * inflate overloads build the view detached, optionally attach it, then call bind.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ToolBarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TextView barTitle;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvRight;

  private ToolBarBinding(@NonNull Toolbar rootView, @NonNull TextView barTitle,
      @NonNull ImageView ivRight, @NonNull Toolbar toolbar, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.barTitle = barTitle;
    this.ivRight = ivRight;
    this.toolbar = toolbar;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view the Toolbar root that bind casts.
    View root = inflater.inflate(R.layout.tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bar_title;
      TextView barTitle = rootView.findViewById(R.id.bar_title);
      if (barTitle == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = rootView.findViewById(R.id.ivRight);
      if (ivRight == null) {
        break missingId;
      }

      // No id is recorded because nothing is looked up; toolbar and getRoot are the same object.
      // This cast runs before tvRight is checked, so a non-Toolbar root throws ClassCastException
      // even when tvRight is missing.
      Toolbar toolbar = (Toolbar) rootView;

      // This id comes from a different package's R class than the other two lookups.
      id = com.cyterio.inspectionkit.R.id.tvRight;
      TextView tvRight = rootView.findViewById(com.cyterio.inspectionkit.R.id.tvRight);
      if (tvRight == null) {
        break missingId;
      }

      return new ToolBarBinding((Toolbar) rootView, barTitle, ivRight, toolbar, tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
