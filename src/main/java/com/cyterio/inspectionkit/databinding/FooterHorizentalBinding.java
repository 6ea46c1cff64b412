/*
 * Binds the footer_horizental layout: a RelativeLayout root holding an ImageView footerIcon and a
 * TextView photoTips. bind finds footerIcon and then photoTips below the root and throws a
 * NullPointerException naming the first id that is missing. The inflate methods inflate the layout
 * and pass its root to bind.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class FooterHorizentalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final TextView photoTips;

  private FooterHorizentalBinding(@NonNull RelativeLayout rootView, @NonNull ImageView footerIcon,
      @NonNull TextView photoTips) {
    this.rootView = rootView;
    this.footerIcon = footerIcon;
    this.photoTips = photoTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterHorizentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterHorizentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false the view is returned unattached, and parent, if given, is used
    // only for LayoutParams.
    View root = inflater.inflate(R.layout.footer_horizental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterHorizentalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.footerIcon;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.photoTips;
      TextView photoTips = ViewBindings.findChildViewById(rootView, id);
      if (photoTips == null) {
        break missingId;
      }

      return new FooterHorizentalBinding((RelativeLayout) rootView, footerIcon, photoTips);
    }
    // Example: if footerIcon exists but photoTips does not, the block exits with id set to
    // R.id.photoTips, so that id's resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
