/*
 * Binds the item_inspect_record layout: a LinearLayout root wrapping a container layout, an index
 * label, a name and a state label. inflate creates the tree and passes it to bind. bind finds the
 * four views by id in order and builds the holder only when all are found; otherwise it throws
 * with the first absent id. Callers reach the views through the public final fields and the root
 * through getRoot.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemInspectRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvState;

  private ItemInspectRecordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView index, @NonNull TextView name,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.container = container;
    this.index = index;
    this.name = name;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspectRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspectRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the layout root is returned. addView then attaches it
    // when asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_inspect_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspectRecordBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      // The container id comes from the com.valnoro.jcamera R class, so the layout must use an id
      // of that name.
      id = com.valnoro.jcamera.R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // Example: if container is found but index is not, id holds the index id at the break, and
      // name and tvState are never looked up.
      id = com.cyterio.inspectionkit.R.id.index;
      TextView index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root. Another root type throws ClassCastException here.
      return new ItemInspectRecordBinding((LinearLayout) rootView, container, index, name,
          tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
