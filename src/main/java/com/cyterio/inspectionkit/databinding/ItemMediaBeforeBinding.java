/*
 * Binds the item_media_before layout, a RelativeLayout root with seven children: a close button, a
 * cover RelativeLayout, an errorTip FrameLayout, a play icon, an AVLoadingIndicatorView, a
 * RoundImageView named mainPic and a progressLabel text view. Both inflate overloads end in bind,
 * which searches for the children in a fixed order and builds the binding only when all seven
 * exist. Otherwise it throws, naming the missing resource. The fields are final, so the same view
 * instances stay attached to the binding for its whole life.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wang.avi.AVLoadingIndicatorView;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.RoundImageView;

public final class ItemMediaBeforeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RelativeLayout coverView;

  @NonNull
  public final FrameLayout errorTip;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final AVLoadingIndicatorView loadingView;

  @NonNull
  public final RoundImageView mainPic;

  @NonNull
  public final TextView progressLabel;

  /**
   * Private, so a binding can only come from bind, which guarantees every argument was found.
   */
  private ItemMediaBeforeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull RelativeLayout coverView, @NonNull FrameLayout errorTip,
      @NonNull ImageView iconPlay, @NonNull AVLoadingIndicatorView loadingView,
      @NonNull RoundImageView mainPic, @NonNull TextView progressLabel) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.coverView = coverView;
    this.errorTip = errorTip;
    this.iconPlay = iconPlay;
    this.loadingView = loadingView;
    this.mainPic = mainPic;
    this.progressLabel = progressLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBeforeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaBeforeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params but the inflater does not attach, so the returned view is
    // the root that bind needs; the manual addView afterwards requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_media_before, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBeforeBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // Each step records its ID before searching; with loadingView missing, for example, the four
    // earlier lookups succeed, main_pic and progressLabel are never searched, and the message ends
    // in id/loadingView.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.coverView;
      RelativeLayout coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.errorTip;
      FrameLayout errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.iconPlay;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.loadingView;
      AVLoadingIndicatorView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The resource ID is main_pic while the field is mainPic, and likewise btn_close maps to
      // btnClose, so searches go by the snake_case IDs.
      id = R.id.main_pic;
      RoundImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.progressLabel;
      TextView progressLabel = ViewBindings.findChildViewById(rootView, id);
      if (progressLabel == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout, the layout's root type.
      return new ItemMediaBeforeBinding((RelativeLayout) rootView, btnClose, coverView, errorTip,
          iconPlay, loadingView, mainPic, progressLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
