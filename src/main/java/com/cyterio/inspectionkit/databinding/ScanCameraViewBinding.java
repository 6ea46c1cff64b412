/*
 * Binds the scan_camera_view layout, a camera PreviewView and a FocusImageView, into a
 * caller-supplied container. Unlike the other bindings here, inflate requires a parent and adds
 * the layout's views straight into it. bind then searches that parent, so the container itself
 * becomes the binding's root.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.camerax.widget.FocusImageView;

public final class ScanCameraViewBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container the caller passed, not a view that comes
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final FocusImageView focusView;

  private ScanCameraViewBinding(@NonNull View rootView,
      @NonNull PreviewView cameraPreviewView, @NonNull FocusImageView focusView) {
    this.rootView = rootView;
    this.cameraPreviewView = cameraPreviewView;
    this.focusView = focusView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into a NullPointerException named "parent" before
    // inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent. The children must therefore be reachable from
    // parent by id once this call returns, or bind throws.
    inflater.inflate(R.layout.scan_camera_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ScanCameraViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cameraPreviewView;
      PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewView == null) {
        break missingId;
      }

      // The Java field focusView maps to resource id focus_view, so a missing view is reported
      // under focus_view.
      id = R.id.focus_view;
      FocusImageView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View, so any container type is
      // accepted.
      return new ScanCameraViewBinding(rootView, cameraPreviewView, focusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
