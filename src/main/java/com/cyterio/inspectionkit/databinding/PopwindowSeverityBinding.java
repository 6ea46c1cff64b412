/*
 * Wraps the inflated popwindow_severity layout so callers reach its root LinearLayout through a
 * typed field. Both inflate overloads end in bind. bind needs no child lookups because the
 * container and the root are the same view.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyterio.inspectionkit.R;

public final class PopwindowSeverityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout popupContainer;

  private PopwindowSeverityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popupContainer) {
    this.rootView = rootView;
    this.popupContainer = popupContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowSeverityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowSeverityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only to supply layout parameters. Attaching happens below and only
    // on request, so attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.popwindow_severity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowSeverityBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and leave the binding holding
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // popupContainer is the root itself, so both fields refer to one view. A root that is not a
    // LinearLayout fails this cast with ClassCastException.
    LinearLayout popupContainer = (LinearLayout) rootView;

    return new PopwindowSeverityBinding((LinearLayout) rootView, popupContainer);
  }
}
