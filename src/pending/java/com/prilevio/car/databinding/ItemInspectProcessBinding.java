/*
 * Binds the item_inspect_process layout: a LinearLayout root holding an index label, an item name,
 * an inner LinearLayout and a status image. inflate creates the tree and calls bind. bind looks up
 * these four views by id in a fixed order and returns the holder only if all are present;
 * otherwise it throws with the first missing id. The four ids come from three different R classes.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemInspectProcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView itemName;

  /**
   * An inner layout found by id inside the item. It is unrelated to the ViewGroup parent argument
   * of inflate.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final ImageView status;

  private ItemInspectProcessBinding(@NonNull LinearLayout rootView, @NonNull TextView index,
      @NonNull TextView itemName, @NonNull LinearLayout parent, @NonNull ImageView status) {
    this.rootView = rootView;
    this.index = index;
    this.itemName = itemName;
    this.parent = parent;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspectProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspectProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only supplies layout params here. The root is attached by addView below,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_inspect_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspectProcessBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.index;
      TextView index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.itemName;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      // This id is resolved through the com.valnoro.jcamera R class, so the layout must carry an
      // id of that name.
      id = com.valnoro.jcamera.R.id.parent;
      LinearLayout parent = rootView.findViewById(id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      return new ItemInspectProcessBinding((LinearLayout) rootView, index, itemName, parent,
          status);
    }
    // Reached only through a break. getResourceName turns the int id back into package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
