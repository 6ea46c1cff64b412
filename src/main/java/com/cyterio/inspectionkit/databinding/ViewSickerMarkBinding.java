/*
 * Gives typed access to the view_sicker_mark layout: the brandlogo ImageView and the plateNo,
 * siteName, store, techanName and time TextViews under a LinearLayout root. Either inflate
 * overload creates the tree from the layout and passes its root to bind. bind looks up the six
 * children in that order and builds the holder only when all are present. Otherwise it throws with
 * the resource name of the first absent one.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ViewSickerMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView brandlogo;

  @NonNull
  public final TextView plateNo;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView store;

  @NonNull
  public final TextView techanName;

  @NonNull
  public final TextView time;

  private ViewSickerMarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView brandlogo,
      @NonNull TextView plateNo, @NonNull TextView siteName, @NonNull TextView store,
      @NonNull TextView techanName, @NonNull TextView time) {
    this.rootView = rootView;
    this.brandlogo = brandlogo;
    this.plateNo = plateNo;
    this.siteName = siteName;
    this.store = store;
    this.techanName = techanName;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSickerMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, so layout params come from no container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSickerMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout root as the returned view, which bind needs in
    // order to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.view_sicker_mark, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSickerMarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before the lookup. A break therefore reports exactly the child that
    // failed, and the later lookups are skipped.
    missingId: {
      id = R.id.brandlogo;
      ImageView brandlogo = ViewBindings.findChildViewById(rootView, id);
      if (brandlogo == null) {
        break missingId;
      }

      id = R.id.plateNo;
      TextView plateNo = ViewBindings.findChildViewById(rootView, id);
      if (plateNo == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.store;
      TextView store = ViewBindings.findChildViewById(rootView, id);
      if (store == null) {
        break missingId;
      }

      id = R.id.techanName;
      TextView techanName = ViewBindings.findChildViewById(rootView, id);
      if (techanName == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Only a LinearLayout root is accepted; any other root type throws ClassCastException here,
      // after all six children were found.
      return new ViewSickerMarkBinding((LinearLayout) rootView, brandlogo, plateNo, siteName, store,
          techanName, time);
    }
    // Example: if brandlogo, plateNo and siteName are found but store is not, id equals R.id.store
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
