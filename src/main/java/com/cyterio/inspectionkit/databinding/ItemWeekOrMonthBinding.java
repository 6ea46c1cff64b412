/*
 * Binds the item_week_or_month layout's count, dateArea and name labels, all TextViews under a
 * LinearLayout root, to final fields. inflate produces the view tree, and bind checks the three
 * ids in that order. If, say, dateArea is missing, the thrown message names it and name is never
 * looked up.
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

public final class ItemWeekOrMonthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView dateArea;

  @NonNull
  public final TextView name;

  private ItemWeekOrMonthBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
      @NonNull TextView dateArea, @NonNull TextView name) {
    this.rootView = rootView;
    this.count = count;
    this.dateArea = dateArea;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeekOrMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeekOrMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_week_or_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeekOrMonthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.dateArea;
      TextView dateArea = ViewBindings.findChildViewById(rootView, id);
      if (dateArea == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemWeekOrMonthBinding((LinearLayout) rootView, count, dateArea, name);
    }
    // Reached only through a break, with id holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
