/*
 * Binds the dialog_loading layout, whose root is a RelativeLayout, to a holder with two TextViews:
 * a hide button and a loading message. The inflate overloads inflate the layout without attaching,
 * optionally add it to a parent, and finish in bind. bind checks each required child by id in
 * order and either returns a full holder or throws naming the first missing one.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class DialogLoadingBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike most dialog holders in this package, because the layout's top
   * element is a RelativeLayout.
   */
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the root can be passed to bind regardless of attachToParent. A true
    // flag with a null parent throws in addView.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.hideBtn;
      TextView hideBtn = ViewBindings.findChildViewById(rootView, id);
      if (hideBtn == null) {
        break missingId;
      }

      // Resource id tips_loading_msg maps to the camel-case field tipsLoadingMsg. Renaming the id
      // means changing this lookup too.
      id = R.id.tips_loading_msg;
      TextView tipsLoadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (tipsLoadingMsg == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout root. Any other type throws ClassCastException
      // after both children were found.
      return new DialogLoadingBinding((RelativeLayout) rootView, hideBtn, tipsLoadingMsg);
    }
    // Reports the first absent child by resource name rather than by raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
