/*
 * Binds the item_report_category layout, whose root must be a RelativeLayout, to three child
 * views: a category name, a count and a main picture. inflate builds the tree without attaching
 * it, optionally adds it to parent, and passes it to bind. bind looks each child up in order and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemReportCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView mainPic;

  /**
   * Private, so a binding exists only after bind has found all three children, and none of its
   * fields is null.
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind to cast. Adding it
    // to parent happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_report_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that returned
    // null, which the message below reports.
    missingId: {
      id = R.id.categoryName;
      TextView categoryName = rootView.findViewById(id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      // main_pic comes from another R class. The match is by integer value only, so this constant
      // must be the ID this layout uses.
      id = com.cyterio.inspectionkit.R.id.main_pic;
      ImageView mainPic = rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      return new ItemReportCategoryBinding((RelativeLayout) rootView, categoryName, count, mainPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
