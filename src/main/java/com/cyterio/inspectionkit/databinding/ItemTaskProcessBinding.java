/*
 * Binds the item_task_process layout: a RelativeLayout root, one TextView, and three children held
 * only as plain View. inflate creates the tree and passes it to bind. bind requires all four
 * children, checks them in a fixed order, and throws with the name of the first one missing. Code
 * that uses circle, lineBottom or lineTop gets only View methods unless it casts them.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemTaskProcessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as View, so bind needs no particular widget class for this id.
   */
  @NonNull
  public final View circle;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  /**
   * Private; only bind creates instances, after all four lookups return non-null.
   */
  private ItemTaskProcessBinding(@NonNull RelativeLayout rootView, @NonNull View circle,
      @NonNull TextView itemName, @NonNull View lineBottom, @NonNull View lineTop) {
    this.rootView = rootView;
    this.circle = circle;
    this.itemName = itemName;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; attaching is done by hand just below and only when requested. A null
    // parent together with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_task_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskProcessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order is circle, itemName, lineBottom, lineTop. If only lineTop is missing, id is
      // R.id.lineTop at the break, and that is the name reported.
      id = R.id.circle;
      View circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the root has another type.
      return new ItemTaskProcessBinding((RelativeLayout) rootView, circle, itemName, lineBottom,
          lineTop);
    }
    // Reached only when a lookup came back null; id still holds that lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
