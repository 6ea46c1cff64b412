/*
 * Binds the item_keybord layout, whose root is a single TextView that is itself the keyData view.
 * So no child lookup happens, and both references point to one object.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemKeybordBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView keyData;

  private ItemKeybordBinding(@NonNull TextView rootView, @NonNull TextView keyData) {
    this.rootView = rootView;
    this.keyData = keyData;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeybordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeybordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_keybord, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeybordBinding bind(@NonNull View rootView) {
    // This explicit check makes a null view fail with a message naming rootView, before the cast
    // runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is keyData. A root of any other type throws ClassCastException here.
    TextView keyData = (TextView) rootView;

    return new ItemKeybordBinding((TextView) rootView, keyData);
  }
}
