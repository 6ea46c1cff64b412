/*
 * Binds the item_subcription layout: a LinearLayout root and five required TextViews. Both inflate
 * overloads end in bind. bind checks the TextViews in declaration order and stops at the first one
 * that is absent, throwing with its resource name. Otherwise it returns a binding whose fields all
 * refer to views inside that root.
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

public final class ItemSubcriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView serverCount;

  @NonNull
  public final TextView type;

  /**
   * Private; only bind calls it, once all five TextViews are found.
   */
  private ItemSubcriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView createTime,
      @NonNull TextView name, @NonNull TextView no, @NonNull TextView serverCount,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.createTime = createTime;
    this.name = name;
    this.no = no;
    this.serverCount = serverCount;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubcriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubcriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root. That root is added to the
    // parent only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_subcription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubcriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup. If createTime, name and no are found but
      // serverCount is not, id is R.id.serverCount at the break.
      id = R.id.createTime;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The view with id no is fetched just like the others; the odd field name comes straight
      // from that id.
      id = R.id.no;
      TextView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.serverCount;
      TextView serverCount = ViewBindings.findChildViewById(rootView, id);
      if (serverCount == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Every lookup has succeeded here; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ItemSubcriptionBinding((LinearLayout) rootView, createTime, name, no, serverCount,
          type);
    }
    // Converts the failed numeric id to its full resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
