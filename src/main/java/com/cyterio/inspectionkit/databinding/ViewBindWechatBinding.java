/*
 * Typed holder for a LinearLayout root that holds the authWechat button and an icon image, built
 * by looking each id up once at bind time.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

public final class ViewBindWechatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton authWechat;

  @NonNull
  public final ImageView icon;

  private ViewBindWechatBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton authWechat, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.authWechat = authWechat;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBindWechatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBindWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the parent only lends layout params, and then adds the
    // view by hand; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_bind_wechat, parent, false);
    // Adding after inflate, rather than inflating with attach set, keeps root as the inflated view
    // instead of the parent, which bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBindWechatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so on a break the id names the first view that was
    // not found, e.g. icon when authWechat exists but icon does not.
    missingId: {
      id = R.id.authWechat;
      MaterialButton authWechat = ViewBindings.findChildViewById(rootView, id);
      if (authWechat == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new ViewBindWechatBinding((LinearLayout) rootView, authWechat, icon);
    }
    // Turns the numeric id into its resource name, so the exception message tells a reader which
    // view is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
