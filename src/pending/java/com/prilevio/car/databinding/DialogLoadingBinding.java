/*
 * Ties the dialog_loading layout, whose root is a RelativeLayout, to a hide button text and a
 * loading message text. Both ids come from the app's R, and bind throws rather than return a
 * binding if either view is missing.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView hideBtn;

  @NonNull
  public final TextView tipsLoadingMsg;

  private DialogLoadingBinding(@NonNull RelativeLayout rootView, @NonNull TextView hideBtn,
      @NonNull TextView tipsLoadingMsg) {
    this.rootView = rootView;
    this.hideBtn = hideBtn;
    this.tipsLoadingMsg = tipsLoadingMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both views are absent, the message names
      // hideBtn.
      id = R.id.hideBtn;
      TextView hideBtn = rootView.findViewById(id);
      if (hideBtn == null) {
        break missingId;
      }

      id = R.id.tips_loading_msg;
      TextView tipsLoadingMsg = rootView.findViewById(id);
      if (tipsLoadingMsg == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed to bind is not a RelativeLayout.
      return new DialogLoadingBinding((RelativeLayout) rootView, hideBtn, tipsLoadingMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
