/*
 * Binds the tab_layout layout, whose root is an XTabLayout exposed as childTab, so getRoot and
 * childTab return the same instance. Both inflate overloads lead into bind.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.androidkun.xtablayout.XTabLayout;
import com.prilevio.car.R;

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
    // Because attachToRoot is false, this returns the XTabLayout root itself; the parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.tab_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id search happens: the root is cast directly, throwing ClassCastException if the layout
    // root is some other view type.
    XTabLayout childTab = (XTabLayout) rootView;

    return new TabLayoutBinding((XTabLayout) rootView, childTab);
  }
}
