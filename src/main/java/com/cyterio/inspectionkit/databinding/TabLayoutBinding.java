/*
 * Binds a layout whose root is a single XTabLayout, exposed both as the root and as childTab.
 * inflate delegates to bind, which only casts the root without any id lookup.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.androidkun.xtablayout.XTabLayout;
import com.cyterio.inspectionkit.R;

public final class TabLayoutBinding implements ViewBinding {
  @NonNull
  private final XTabLayout rootView;

  @NonNull
  public final XTabLayout childTab;

  private TabLayoutBinding(@NonNull XTabLayout rootView, @NonNull XTabLayout childTab) {
    this.rootView = rootView;
    this.childTab = childTab;
  }

  @Override
  @NonNull
  public XTabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only provides layout params.
    // attachToParent=true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException here if the root view is not an XTabLayout.
    XTabLayout view = (XTabLayout) rootView;
    return new TabLayoutBinding((XTabLayout) rootView, view);
  }
}
