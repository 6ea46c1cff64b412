/*
 * Binds the keyboard_number_key_preview_layout layout, which is just one TextView; inflate creates
 * it and bind checks and stores it as the root, with nothing else to find.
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

public final class KeyboardNumberKeyPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private KeyboardNumberKeyPreviewLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardNumberKeyPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardNumberKeyPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters, and attaching happens in the next step;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.keyboard_number_key_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardNumberKeyPreviewLayoutBinding bind(@NonNull View rootView) {
    // The root is the only view involved, so it is the only check: null throws with the message
    // rootView, and a non-TextView root fails on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KeyboardNumberKeyPreviewLayoutBinding((TextView) rootView);
  }
}
