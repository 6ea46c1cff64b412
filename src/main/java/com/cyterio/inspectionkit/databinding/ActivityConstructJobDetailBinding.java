/*
 * Binds the activity_construct_job_detail layout, whose root is itself a ComposeView. bind does no
 * child lookup, so getRoot and rvGongxu return the same view object.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.cyterio.inspectionkit.R;

public final class ActivityConstructJobDetailBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView rvGongxu;

  private ActivityConstructJobDetailBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView rvGongxu) {
    this.rootView = rootView;
    this.rvGongxu = rvGongxu;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConstructJobDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConstructJobDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_construct_job_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConstructJobDetailBinding bind(@NonNull View rootView) {
    // This explicit check makes a null root fail with a NullPointerException named rootView
    // instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a ComposeView. The same reference
    // fills both fields.
    ComposeView id = (ComposeView) rootView;
    return new ActivityConstructJobDetailBinding((ComposeView) rootView, id);
  }
}
