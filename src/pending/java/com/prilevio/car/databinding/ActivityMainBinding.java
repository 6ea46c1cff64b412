/*
 * Binds the activity_main layout: a FrameLayout root with an ImageView and a BottomTabBar. bind
 * checks both views in order, builds the binding when both exist and otherwise throws naming the
 * first missing id.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;
import com.prilevio.car.view.BottomTabBar;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final BottomTabBar tabBar;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ImageView add,
      @NonNull BottomTabBar tabBar) {
    this.rootView = rootView;
    this.add = add;
    this.tabBar = tabBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because it receives addView.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id is read from com.airbnb.lottie.R, so the lookup matches whatever view in the tree
      // carries that resource id.
      id = com.airbnb.lottie.R.id.add;
      ImageView add = rootView.findViewById(id);
      if (add == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tabBar;
      // The found view is assigned straight to BottomTabBar; a view with this id of another type
      // would fail with ClassCastException at this assignment.
      BottomTabBar tabBar = rootView.findViewById(id);
      if (tabBar == null) {
        break missingId;
      }

      // Both views were found; the root must be a FrameLayout or the cast throws.
      return new ActivityMainBinding((FrameLayout) rootView, add, tabBar);
    }
    // id still holds the lookup that failed, add first, then tabBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
