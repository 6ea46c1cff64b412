/*
 * Holds the activity_play layout's views, including a media3 PlayerView and a RelativeLayout
 * loading view. bind takes the root itself as activityPlay, then finds the back button, loading
 * view, process text, save button and player in that order. The first one missing ends binding
 * with a NullPointerException naming its id, so the holder is built only when all five are
 * present.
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
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, exposed as its own field.
   */
  @NonNull
  public final RelativeLayout activityPlay;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final TextView process;

  @NonNull
  public final ImageView saveBtn;

  /**
   * Player surface from androidx.media3; this binding only hands out the reference, so attaching a
   * player is up to the caller.
   */
  @NonNull
  public final PlayerView videoPlayer;

  private ActivityPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityPlay, @NonNull ImageView backBtn,
      @NonNull RelativeLayout loadingView, @NonNull TextView process, @NonNull ImageView saveBtn,
      @NonNull PlayerView videoPlayer) {
    this.rootView = rootView;
    this.activityPlay = activityPlay;
    this.backBtn = backBtn;
    this.loadingView = loadingView;
    this.process = process;
    this.saveBtn = saveBtn;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching so the layout params fit that parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The root view itself serves as activityPlay, so no lookup is needed and this step cannot
      // break out; a root that is not a RelativeLayout throws ClassCastException here instead.
      RelativeLayout activityPlay = (RelativeLayout) rootView;

      // Ids keep the layout's underscore names, such as back_btn, while the fields use camel case.
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.loadingView;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.process;
      TextView process = ViewBindings.findChildViewById(rootView, id);
      if (process == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      ImageView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.video_player;
      PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new ActivityPlayBinding((RelativeLayout) rootView, activityPlay, backBtn, loadingView,
          process, saveBtn, videoPlayer);
    }
    // Reached only through a break, with id set to the lookup that returned null, for example
    // R.id.video_player if the player is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
