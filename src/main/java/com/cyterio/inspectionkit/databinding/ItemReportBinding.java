/*
 * Binds the item_report layout, whose root is a LinearLayout, to eight typed child views: six
 * TextViews, one ImageView and a nested LinearLayout. The two inflate overloads inflate the layout
 * and hand its root to bind, and bind can also be used on a view that already exists. bind
 * resolves the eight ids one after another and constructs the instance only when every one
 * resolves. As a result, each public field is non-null for the life of the object, and nothing
 * changes after construction.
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

/**
 * View binding for the item_report layout.
 */
@SuppressWarnings("all")
public final class ItemReportBinding implements ViewBinding {
  /**
   * This is the same object getRoot returns: the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contrastsValue;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView explainBtn;

  @NonNull
  public final ImageView iconAngle;

  @NonNull
  public final TextView itemName;

  /**
   * Taken from the id ll_result. Code refers to llResult, while the layout uses ll_result.
   */
  @NonNull
  public final LinearLayout llResult;

  @NonNull
  public final TextView optionLabel;

  @NonNull
  public final TextView remark;

  /**
   * The argument order mirrors the order of the lookups in bind, and bind is the only caller.
   */
  private ItemReportBinding(@NonNull LinearLayout rootView, @NonNull TextView contrastsValue,
      @NonNull TextView description, @NonNull TextView explainBtn, @NonNull ImageView iconAngle,
      @NonNull TextView itemName, @NonNull LinearLayout llResult, @NonNull TextView optionLabel,
      @NonNull TextView remark) {
    this.rootView = rootView;
    this.contrastsValue = contrastsValue;
    this.description = description;
    this.explainBtn = explainBtn;
    this.iconAngle = iconAngle;
    this.itemName = itemName;
    this.llResult = llResult;
    this.optionLabel = optionLabel;
    this.remark = remark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so none are
    // created from the root's layout attributes at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. With attachToRoot true, the inflater would return parent
    // instead of the item root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // When several views are missing, only the first in this order is reported. For example, if
      // both description and remark are absent, the break at description fires and remark is never
      // looked up.
      id = R.id.contrastsValue;
      TextView contrastsValue = ViewBindings.findChildViewById(rootView, id);
      if (contrastsValue == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.explainBtn;
      TextView explainBtn = ViewBindings.findChildViewById(rootView, id);
      if (explainBtn == null) {
        break missingId;
      }

      id = R.id.iconAngle;
      ImageView iconAngle = ViewBindings.findChildViewById(rootView, id);
      if (iconAngle == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // findChildViewById is assigned to a LinearLayout here. A view with this id of another class
      // fails with ClassCastException rather than a missing-id error.
      id = R.id.ll_result;
      LinearLayout llResult = ViewBindings.findChildViewById(rootView, id);
      if (llResult == null) {
        break missingId;
      }

      id = R.id.optionLabel;
      TextView optionLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionLabel == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new ItemReportBinding((LinearLayout) rootView, contrastsValue, description,
          explainBtn, iconAngle, itemName, llResult, optionLabel, remark);
    }
    // getResourceName gives the full package:type/entry name of the failed id, which is more
    // readable in the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
