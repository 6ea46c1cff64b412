/*
 * Binds the picture_camera_view layout, which is inflated straight into a parent the caller
 * supplies, so that parent serves as the root. The layout needs eleven children: a PreviewView, a
 * TextureView, a ComposeView, a FocusImageView, a RoundImageView, three ImageViews, a plain View,
 * a FrameLayout and a TextView. inflate adds the layout's views to the parent and then runs bind
 * on that parent, which finds each child by id and builds the holder only when every one is
 * present.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.camerax.widget.FocusImageView;
import com.cyterio.inspectionkit.view.RoundImageView;

public final class PictureCameraViewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent was passed in, not a view made by this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RoundImageView animateView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final ComposeView captureLayout;

  @NonNull
  public final View coverView;

  @NonNull
  public final FocusImageView focusView;

  @NonNull
  public final ImageView imageFlash;

  @NonNull
  public final ImageView imageSwitch;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final FrameLayout topArea;

  @NonNull
  public final TextureView videoPlayPreview;

  private PictureCameraViewBinding(@NonNull View rootView, @NonNull RoundImageView animateView,
      @NonNull ImageView backBtn, @NonNull PreviewView cameraPreviewView,
      @NonNull ComposeView captureLayout, @NonNull View coverView, @NonNull FocusImageView focusView,
      @NonNull ImageView imageFlash, @NonNull ImageView imageSwitch, @NonNull TextView siteName,
      @NonNull FrameLayout topArea, @NonNull TextureView videoPlayPreview) {
    this.rootView = rootView;
    this.animateView = animateView;
    this.backBtn = backBtn;
    this.cameraPreviewView = cameraPreviewView;
    this.captureLayout = captureLayout;
    this.coverView = coverView;
    this.focusView = focusView;
    this.imageFlash = imageFlash;
    this.imageSwitch = imageSwitch;
    this.siteName = siteName;
    this.topArea = topArea;
    this.videoPlayPreview = videoPlayPreview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No overload without a parent exists, because the layout's views are attached to it and it then
   * acts as root.
   */
  @NonNull
  public static PictureCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check throws a NullPointerException naming parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This form of inflate attaches to parent at once; calling it twice on one parent adds a
    // second set of views, and lookups then return the first match found for each id.
    inflater.inflate(R.layout.picture_camera_view, parent);
    // bind gets the parent, not the value inflate returns, so getRoot later returns the parent.
    return bind(parent);
  }

  @NonNull
  public static PictureCameraViewBinding bind(@NonNull View rootView) {
    // id keeps the id last tried, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.animateView;
      RoundImageView animateView = ViewBindings.findChildViewById(rootView, id);
      if (animateView == null) {
        break missingId;
      }

      // Layout ids here mix underscore forms such as back_btn and capture_layout with camelCase
      // ones, while every field is camelCase.
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cameraPreviewView;
      PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewView == null) {
        break missingId;
      }

      id = R.id.capture_layout;
      ComposeView captureLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureLayout == null) {
        break missingId;
      }

      id = R.id.coverView;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.focus_view;
      FocusImageView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.image_flash;
      ImageView imageFlash = ViewBindings.findChildViewById(rootView, id);
      if (imageFlash == null) {
        break missingId;
      }

      id = R.id.image_switch;
      ImageView imageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitch == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.topArea;
      FrameLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.video_play_preview;
      TextureView videoPlayPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayPreview == null) {
        break missingId;
      }

      // No cast is made on the root, so any View that contains all eleven children can be bound.
      return new PictureCameraViewBinding(rootView, animateView, backBtn, cameraPreviewView,
          captureLayout, coverView, focusView, imageFlash, imageSwitch, siteName, topArea,
          videoPlayPreview);
    }
    // Example: if focus_view is missing, the five checks before it pass, id holds R.id.focus_view,
    // and its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
