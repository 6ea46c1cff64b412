/*
 * Holds typed references to the device list and the cancel and search buttons of a dialog layout.
 * The inflate overloads create the tree and pass it to bind. bind finds the three children in
 * order, stops at the first one missing and throws with its resource name. It builds the holder
 * only when all are present.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class DialogBluetoothDiveceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView searchBtn;

  private DialogBluetoothDiveceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBtn, @NonNull RecyclerView rvDevice, @NonNull TextView searchBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.rvDevice = rvDevice;
    this.searchBtn = searchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBluetoothDiveceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBluetoothDiveceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater, so the parent supplies only layout params.
    // The explicit addView attaches the root and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_bluetooth_divece, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBluetoothDiveceBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // All three ids come from the com.cyterio.inspectionkit R class. id is recorded before each
      // lookup for the failure message.
      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.cancelBtn);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvDevice;
      RecyclerView rvDevice = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvDevice);
      if (rvDevice == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.searchBtn;
      TextView searchBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.searchBtn);
      if (searchBtn == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast needs the root to be a
      // LinearLayout.
      return new DialogBluetoothDiveceBinding((LinearLayout) rootView, cancelBtn, rvDevice,
          searchBtn);
    }
    // Example: if rvDevice is absent, id still holds its id, and the message ends with
    // package:id/rvDevice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
