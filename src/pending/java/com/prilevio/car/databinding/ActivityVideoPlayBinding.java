/*
 * Holds typed references to the back button and video view of the video-play layout. The inflate
 * overloads create the tree and pass it to bind. bind finds both views and throws, naming the
 * first missing one, if either is absent.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityVideoPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final VideoView videoView;

  private ActivityVideoPlayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater, so the parent only supplies layout params.
    // Attaching happens by the explicit addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // Both ids come from the com.cyterio.inspectionkit R class. id is set first so a break
      // leaves it pointing at the view that was not found.
      id = com.cyterio.inspectionkit.R.id.backBtn;
      ImageView backBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.backBtn);
      if (backBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.videoView;
      VideoView videoView = rootView.findViewById(com.cyterio.inspectionkit.R.id.videoView);
      if (videoView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityVideoPlayBinding((RelativeLayout) rootView, backBtn, videoView);
    }
    // Example: with videoView absent, id still holds its id, and the message ends with
    // package:id/videoView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
