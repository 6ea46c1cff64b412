/*
 * Binds the fragment_inspect layout, whose root is a ScrollView, to eleven typed fields: seven
 * text views, a linear layout, an image view and two recycler views. Both inflate overloads end in
 * bind, which looks the children up one at a time and builds the binding only when every lookup
 * succeeds. The fields are final, so a binding stays tied to the one view tree it was built from.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FragmentInspectBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView connectStatus;

  @NonNull
  public final TextView lastItem;

  @NonNull
  public final LinearLayout llProcess;

  @NonNull
  public final TextView nextItem;

  @NonNull
  public final ImageView openBtn;

  @NonNull
  public final RecyclerView options;

  @NonNull
  public final RecyclerView process;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView tvProcess;

  private FragmentInspectBinding(@NonNull ScrollView rootView, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull TextView connectStatus, @NonNull TextView lastItem,
      @NonNull LinearLayout llProcess, @NonNull TextView nextItem, @NonNull ImageView openBtn,
      @NonNull RecyclerView options, @NonNull RecyclerView process, @NonNull TextView siteName,
      @NonNull TextView tvProcess) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.connectStatus = connectStatus;
    this.lastItem = lastItem;
    this.llProcess = llProcess;
    this.nextItem = nextItem;
    this.openBtn = openBtn;
    this.options = options;
    this.process = process;
    this.siteName = siteName;
    this.tvProcess = tvProcess;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInspectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached, so the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated ScrollView rather than the parent;
    // attaching is done by hand below. This keeps bind working on the layout root in both cases.
    View root = inflater.inflate(R.layout.fragment_inspect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so a break out of the block reports the
    // first view that was not found, and none after it are looked up.
    int id;
    missingId: {
      // IDs here resolve through both com.cyterio.inspectionkit.R and this package's R. Each
      // lookup uses the class named on its line.
      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.connectStatus;
      TextView connectStatus = rootView.findViewById(id);
      if (connectStatus == null) {
        break missingId;
      }

      id = R.id.lastItem;
      TextView lastItem = rootView.findViewById(id);
      if (lastItem == null) {
        break missingId;
      }

      id = R.id.ll_process;
      LinearLayout llProcess = rootView.findViewById(id);
      if (llProcess == null) {
        break missingId;
      }

      id = R.id.nextItem;
      TextView nextItem = rootView.findViewById(id);
      if (nextItem == null) {
        break missingId;
      }

      id = R.id.openBtn;
      ImageView openBtn = rootView.findViewById(id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.options;
      RecyclerView options = rootView.findViewById(id);
      if (options == null) {
        break missingId;
      }

      id = R.id.process;
      RecyclerView process = rootView.findViewById(id);
      if (process == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.tvProcess;
      TextView tvProcess = rootView.findViewById(id);
      if (tvProcess == null) {
        break missingId;
      }

      // The cast assumes bind was given this layout's ScrollView root; any other root type throws
      // ClassCastException here, even after all eleven lookups have passed.
      return new FragmentInspectBinding((ScrollView) rootView, cancelBtn, confirmBtn, connectStatus,
          lastItem, llProcess, nextItem, openBtn, options, process, siteName, tvProcess);
    }
    // Example: if cancelBtn and confirmBtn are found but connectStatus is not, id still holds
    // R.id.connectStatus, and the exception message ends with that ID's full resource name in
    // package:id/connectStatus form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
