/*
 * Holds the views of activity_device_info: a RelativeLayout root, a TextView addBtn and a
 * RecyclerView rvDevice. bind looks both up by id in that order and throws a NullPointerException
 * naming the first one it cannot find. inflate is the usual entry point and always ends in bind.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  /**
   * Must be a RecyclerView; a view of another type under this id fails the assignment in bind.
   */
  @NonNull
  public final RecyclerView rvDevice;

  private ActivityDeviceInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull RecyclerView rvDevice) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.rvDevice = rvDevice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root; the parent is used only for
    // layout parameters and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // addBtn is checked before rvDevice, so if both are absent the message names addBtn.
    missingId: {
      id = R.id.addBtn;
      TextView addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.rvDevice;
      RecyclerView rvDevice = rootView.findViewById(id);
      if (rvDevice == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; it runs only after both lookups succeed.
      return new ActivityDeviceInfoBinding((RelativeLayout) rootView, addBtn, rvDevice);
    }
    // Reached only by a break, with id holding the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
