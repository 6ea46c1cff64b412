/*
 * Binds the footer_none_data layout, which exposes only its `LinearLayout` root and no children.
 * `inflate` builds the tree, attaches it to `parent` if asked, and passes the root to `bind`.
 * `bind` then only checks for null and casts.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FooterNoneDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FooterNoneDataBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterNoneDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterNoneDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the layout root. `parent` must be non-null when
    // `attachToParent` is true.
    View root = inflater.inflate(R.layout.footer_none_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterNoneDataBinding bind(@NonNull View rootView) {
    // There is no child lookup to catch a bad input here. A null root would pass the cast silently
    // and give a binding whose `getRoot` returns null, so it is rejected with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FooterNoneDataBinding((LinearLayout) rootView);
  }
}
