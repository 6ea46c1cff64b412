/*
 * Binds the keyboard_key_board_popu layout: a RelativeLayout root holding a back-hide view, a
 * finish TextView, a header, a layer FrameLayout and a CustomKeyboardView. bind looks these five
 * up in that order and fails on the first one absent. It then builds the binding with the root
 * passed twice, once as the root and once as rlKey. Callers reach every piece through public final
 * fields that are set once in the constructor.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;
import com.prilevio.car.view.keybord.CustomKeyboardView;

public final class KeyboardKeyBoardPopuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View keyboardBackHide;

  @NonNull
  public final TextView keyboardFinish;

  @NonNull
  public final RelativeLayout keyboardHeader;

  @NonNull
  public final FrameLayout keyboardLayer;

  @NonNull
  public final CustomKeyboardView keyboardView;

  /**
   * Same object as rootView, because bind fills it with the root itself; anything done through
   * rlKey also affects what getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlKey;

  private KeyboardKeyBoardPopuBinding(@NonNull RelativeLayout rootView,
      @NonNull View keyboardBackHide, @NonNull TextView keyboardFinish,
      @NonNull RelativeLayout keyboardHeader, @NonNull FrameLayout keyboardLayer,
      @NonNull CustomKeyboardView keyboardView, @NonNull RelativeLayout rlKey) {
    this.rootView = rootView;
    this.keyboardBackHide = keyboardBackHide;
    this.keyboardFinish = keyboardFinish;
    this.keyboardHeader = keyboardHeader;
    this.keyboardLayer = keyboardLayer;
    this.keyboardView = keyboardView;
    this.rlKey = rlKey;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardKeyBoardPopuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardKeyBoardPopuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout parameters; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.keyboard_key_board_popu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardKeyBoardPopuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // findViewById also matches the view it is called on, so each id may sit on the root itself or
    // on any descendant.
    missingId: {
      id = R.id.keyboard_back_hide;
      View keyboardBackHide = rootView.findViewById(id);
      if (keyboardBackHide == null) {
        break missingId;
      }

      id = R.id.keyboard_finish;
      TextView keyboardFinish = rootView.findViewById(id);
      if (keyboardFinish == null) {
        break missingId;
      }

      id = R.id.keyboard_header;
      RelativeLayout keyboardHeader = rootView.findViewById(id);
      if (keyboardHeader == null) {
        break missingId;
      }

      id = R.id.keyboard_layer;
      FrameLayout keyboardLayer = rootView.findViewById(id);
      if (keyboardLayer == null) {
        break missingId;
      }

      id = R.id.keyboard_view;
      CustomKeyboardView keyboardView = rootView.findViewById(id);
      if (keyboardView == null) {
        break missingId;
      }

      // rlKey needs no lookup and cannot break out of the block: it is the root cast to
      // RelativeLayout, the same cast the constructor call repeats.
      RelativeLayout rlKey = (RelativeLayout) rootView;

      return new KeyboardKeyBoardPopuBinding((RelativeLayout) rootView, keyboardBackHide,
          keyboardFinish, keyboardHeader, keyboardLayer, keyboardView, rlKey);
    }
    // Reached only through a break, with id set to the first missing view; for example, a layout
    // without keyboard_header reports that name even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
