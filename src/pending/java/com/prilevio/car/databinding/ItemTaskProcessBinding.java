/*
 * Binds the item_task_process row: a RelativeLayout root holding a check button text, a circle
 * view, an item name and top and bottom line views. The inflate overloads create the layout and
 * hand it to bind; bind fetches the five children in declaration order and either returns a fully
 * populated binding or throws on the first absent id. circle and both line views are typed as
 * plain View, so callers get no widget-specific API on them.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemTaskProcessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView checkBtn;

  @NonNull
  public final View circle;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  /**
   * The constructor is private; bind calls it only after confirming that every one of the five
   * children is non-null.
   */
  private ItemTaskProcessBinding(@NonNull RelativeLayout rootView, @NonNull TextView checkBtn,
      @NonNull View circle, @NonNull TextView itemName, @NonNull View lineBottom,
      @NonNull View lineTop) {
    this.rootView = rootView;
    this.checkBtn = checkBtn;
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
    return inflate(inflater, null, false);
  }

  /**
   * The root is created unattached so its layout params fit parent; it is added to parent only
   * when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ItemTaskProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_task_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskProcessBinding bind(@NonNull View rootView) {
    // Lookups stop at the first failure. For example, if circle and lineTop are both missing, id
    // ends as R.id.circle and only circle is reported.
    int id;
    missingId: {
      id = R.id.checkBtn;
      TextView checkBtn = rootView.findViewById(id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.circle;
      View circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      // itemName, lineBottom and lineTop take their ids from an R class in another package; they
      // must still resolve inside this layout.
      id = com.cyterio.inspectionkit.R.id.itemName;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.lineBottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.lineTop;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all lookups have
      // succeeded.
      return new ItemTaskProcessBinding((RelativeLayout) rootView, checkBtn, circle, itemName,
          lineBottom, lineTop);
    }
    // getResourceName converts the integer id into its "package:type/entry" name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
