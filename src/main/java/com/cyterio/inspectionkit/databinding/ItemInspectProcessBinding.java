/*
 * Binds the item_inspect_process layout, a LinearLayout root holding the index and itemName text
 * views, a nested LinearLayout and a status image, so callers get typed fields instead of repeated
 * lookups. Both inflate overloads end in bind, which resolves each child by ID once and throws if
 * any is absent, so a returned binding never holds a null view.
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

public final class ItemInspectProcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView itemName;

  /**
   * A child LinearLayout of the layout, unrelated to the ViewGroup parameter named parent in
   * inflate.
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
    // The parent is passed so its layout params apply, but with attach off the inflater returns
    // the new root rather than the parent; attaching is done by hand afterwards, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_inspect_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspectProcessBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in this fixed order and the first missing view breaks out with id still holding
    // its ID; with itemName absent, for example, the message ends in id/itemName and status is
    // never searched.
    missingId: {
      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.parent;
      LinearLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's LinearLayout root.
      return new ItemInspectProcessBinding((LinearLayout) rootView, index, itemName, parent,
          status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
