/*
 * Binds the item_diagnostic_report layout: a LinearLayout root with eleven typed children,
 * including three RecyclerViews, two ImageViews and a nested LinearLayout. Callers either inflate
 * a fresh tree through one of the inflate overloads or wrap an existing root with bind, and both
 * paths produce an instance through bind. bind checks each id in turn and throws on the first one
 * absent, so a returned instance never holds a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemDiagnosticReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adviceTv;

  @NonNull
  public final TextView codeTv;

  @NonNull
  public final TextView dealTv;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView levelIcon;

  /**
   * A nested LinearLayout inside the root. It has its own field, so code can work on that whole
   * group of views through one reference.
   */
  @NonNull
  public final LinearLayout lldesc;

  @NonNull
  public final TextView name;

  /**
   * rvProcess, rvResult and troubleCodes are separate RecyclerViews. Each needs its own adapter
   * and layout manager set by the caller, because the binding only finds the views.
   */
  @NonNull
  public final RecyclerView rvProcess;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final RecyclerView troubleCodes;

  private ItemDiagnosticReportBinding(@NonNull LinearLayout rootView, @NonNull TextView adviceTv,
      @NonNull TextView codeTv, @NonNull TextView dealTv, @NonNull TextView description,
      @NonNull ImageView ivArrow, @NonNull ImageView levelIcon, @NonNull LinearLayout lldesc,
      @NonNull TextView name, @NonNull RecyclerView rvProcess, @NonNull RecyclerView rvResult,
      @NonNull RecyclerView troubleCodes) {
    this.rootView = rootView;
    this.adviceTv = adviceTv;
    this.codeTv = codeTv;
    this.dealTv = dealTv;
    this.description = description;
    this.ivArrow = ivArrow;
    this.levelIcon = levelIcon;
    this.lldesc = lldesc;
    this.name = name;
    this.rvProcess = rvProcess;
    this.rvResult = rvResult;
    this.troubleCodes = troubleCodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiagnosticReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiagnosticReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here. With true it would return parent instead of the new
    // root, and the bind call would then receive the wrong view.
    View root = inflater.inflate(R.layout.item_diagnostic_report, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiagnosticReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in declaration order, starting with adviceTv. The first null ends the block and
      // leaves id pointing at that view.
      id = R.id.adviceTv;
      TextView adviceTv = ViewBindings.findChildViewById(rootView, id);
      if (adviceTv == null) {
        break missingId;
      }

      id = R.id.codeTv;
      TextView codeTv = ViewBindings.findChildViewById(rootView, id);
      if (codeTv == null) {
        break missingId;
      }

      id = R.id.dealTv;
      TextView dealTv = ViewBindings.findChildViewById(rootView, id);
      if (dealTv == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.levelIcon;
      ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelIcon == null) {
        break missingId;
      }

      id = R.id.lldesc;
      LinearLayout lldesc = ViewBindings.findChildViewById(rootView, id);
      if (lldesc == null) {
        break missingId;
      }

      // The name id is also used by the delivery report item. The lookup stays within this root,
      // so each item gets its own TextView.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rvProcess;
      RecyclerView rvProcess = ViewBindings.findChildViewById(rootView, id);
      if (rvProcess == null) {
        break missingId;
      }

      id = R.id.rvResult;
      RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.troubleCodes;
      RecyclerView troubleCodes = ViewBindings.findChildViewById(rootView, id);
      if (troubleCodes == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise the cast throws ClassCastException even though
      // every child was found.
      return new ItemDiagnosticReportBinding((LinearLayout) rootView, adviceTv, codeTv, dealTv,
          description, ivArrow, levelIcon, lldesc, name, rvProcess, rvResult, troubleCodes);
    }
    // Only runs after a break, with id set to the missing view's resource id. getResourceName
    // gives that id a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
