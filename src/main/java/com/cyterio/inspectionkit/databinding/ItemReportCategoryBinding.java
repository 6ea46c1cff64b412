/*
 * Wraps the item_report_category layout (a RelativeLayout root holding two TextViews and an
 * ImageView) in an object with one field per child. Both inflate overloads lead into bind. bind
 * resolves categoryName, count and main_pic in that order. It either returns a fully populated
 * instance or throws an exception naming the first id it could not find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * View binding for the item_report_category layout.
 */
@SuppressWarnings("all")
public final class ItemReportCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView count;

  /**
   * Resolved from the id main_pic.
   */
  @NonNull
  public final ImageView mainPic;

  /**
   * Only assigns fields with no checks, since bind is the sole caller and has already rejected
   * nulls.
   */
  private ItemReportCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView categoryName, @NonNull TextView count, @NonNull ImageView mainPic) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.count = count;
    this.mainPic = mainPic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached, and adding getRoot to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_category, parent, false);
    if (attachToParent) {
      // Only the root is attached. bind still receives root, not parent, so its lookups stay
      // within this item.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportCategoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.categoryName;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.main_pic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, even though
      // all three children were found.
      return new ItemReportCategoryBinding((RelativeLayout) rootView, categoryName, count, mainPic);
    }
    // id holds whichever of the three lookups broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
