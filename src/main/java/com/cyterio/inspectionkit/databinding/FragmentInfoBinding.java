/*
 * Binds the info fragment layout: a LinearLayout root with four TextViews for app, device, member
 * and process details. Both inflate overloads inflate R.layout.fragment_info and hand the root to
 * bind. bind resolves each TextView in order and throws, naming the first missing id; otherwise it
 * wraps the views in a new immutable binding. Nothing here writes text into the views.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appInfo;

  @NonNull
  public final TextView deviceInfo;

  @NonNull
  public final TextView memberInfo;

  @NonNull
  public final TextView processInfo;

  /**
   * Private, so instances only come from bind after every view has been checked.
   */
  private FragmentInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView appInfo,
      @NonNull TextView deviceInfo, @NonNull TextView memberInfo, @NonNull TextView processInfo) {
    this.rootView = rootView;
    this.appInfo = appInfo;
    this.deviceInfo = deviceInfo;
    this.memberInfo = memberInfo;
    this.processInfo = processInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the root is added to it directly.
   */
  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks appInfo, deviceInfo, memberInfo, processInfo in that order; if both deviceInfo and
   * processInfo were absent, only deviceInfo would be reported, since the block exits at the first
   * miss.
   */
  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.appInfo;
      TextView appInfo = ViewBindings.findChildViewById(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.deviceInfo;
      TextView deviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfo == null) {
        break missingId;
      }

      id = R.id.memberInfo;
      TextView memberInfo = ViewBindings.findChildViewById(rootView, id);
      if (memberInfo == null) {
        break missingId;
      }

      id = R.id.processInfo;
      TextView processInfo = ViewBindings.findChildViewById(rootView, id);
      if (processInfo == null) {
        break missingId;
      }

      // All four TextViews are known to exist here; the cast requires the root to be a
      // LinearLayout.
      return new FragmentInfoBinding((LinearLayout) rootView, appInfo, deviceInfo, memberInfo,
          processInfo);
    }
    // The message uses the resource name so the missing view can be matched against the layout
    // file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
