/*
 * Binds the item_mode layout: a LinearLayout root with a RecyclerView, a searchKey EditText, a
 * selectAllBtn image, a siteName label and a toProcess SwitchButton. inflate creates the tree and
 * passes it to bind. bind finds the five views by id in order and returns the holder only when all
 * exist; otherwise it throws with the resource name of the first absent id. Only siteName resolves
 * through another module's R class; the other four ids are this app's.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.suke.widget.SwitchButton;
import com.prilevio.car.R;

public final class ItemModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final EditText searchKey;

  @NonNull
  public final ImageView selectAllBtn;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final SwitchButton toProcess;

  private ItemModeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView items,
      @NonNull EditText searchKey, @NonNull ImageView selectAllBtn, @NonNull TextView siteName,
      @NonNull SwitchButton toProcess) {
    this.rootView = rootView;
    this.items = items;
    this.searchKey = searchKey;
    this.selectAllBtn = selectAllBtn;
    this.siteName = siteName;
    this.toProcess = toProcess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the root. The parent only supplies layout params, and
    // addView below requires it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.items;
      RecyclerView items = rootView.findViewById(id);
      if (items == null) {
        break missingId;
      }

      id = R.id.searchKey;
      EditText searchKey = rootView.findViewById(id);
      if (searchKey == null) {
        break missingId;
      }

      id = R.id.selectAllBtn;
      ImageView selectAllBtn = rootView.findViewById(id);
      if (selectAllBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.toProcess;
      // The cast to SwitchButton happens on assignment. A view with this id of another type throws
      // ClassCastException rather than breaking out of the block.
      SwitchButton toProcess = rootView.findViewById(id);
      if (toProcess == null) {
        break missingId;
      }

      return new ItemModeBinding((LinearLayout) rootView, items, searchKey, selectAllBtn, siteName,
          toProcess);
    }
    // Example: if items through siteName are all found but toProcess is not, id ends as the
    // toProcess id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
