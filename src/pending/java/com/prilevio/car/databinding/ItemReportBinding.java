/*
 * Gives typed access to the views of the item_report layout. Both inflate overloads build the view
 * tree and hand its root to bind, which looks up nine child views by ID and stores them with the
 * root in one holder whose fields never change. bind checks the views in a fixed order inside a
 * labeled block. The first lookup that returns null leaves the block with its ID still in id, so
 * the thrown NullPointerException names exactly that view. Callers then read the public final
 * fields directly, and getRoot returns the LinearLayout root.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prilevio.car.R;

public final class ItemReportBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given root to LinearLayout, so a layout with any
   * other top element fails with ClassCastException instead of reaching the constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contrastsValue;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView explainBtn;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView labels;

  @NonNull
  public final RelativeLayout llImage;

  @NonNull
  public final LinearLayout llResult;

  @NonNull
  public final ViewPager2 pictures;

  /**
   * Private, so every instance comes from bind after all nine lookups have succeeded, and each
   * field is therefore non-null for the binding's whole life.
   */
  private ItemReportBinding(@NonNull LinearLayout rootView, @NonNull TextView contrastsValue,
      @NonNull TextView count, @NonNull TextView description, @NonNull TextView explainBtn,
      @NonNull TextView itemName, @NonNull TextView labels, @NonNull RelativeLayout llImage,
      @NonNull LinearLayout llResult, @NonNull ViewPager2 pictures) {
    this.rootView = rootView;
    this.contrastsValue = contrastsValue;
    this.count = count;
    this.description = description;
    this.explainBtn = explainBtn;
    this.itemName = itemName;
    this.labels = labels;
    this.llImage = llImage;
    this.llResult = llResult;
    this.pictures = pictures;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so any
    // layout_width or layout_height on the root element is not applied until the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, which bind needs
    // to cast. A given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_report, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before its lookup, so a break leaves id holding the first
    // missing view's ID. For example, if description is absent, contrastsValue and count are found
    // and id ends as the description ID.
    missingId: {
      // The ID constants come from more than one R class. findViewById compares only the integer
      // value, so each constant must equal the ID that item_report gives that view.
      id = com.cyterio.inspectionkit.R.id.contrastsValue;
      TextView contrastsValue = rootView.findViewById(id);
      if (contrastsValue == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.explainBtn;
      TextView explainBtn = rootView.findViewById(id);
      if (explainBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.itemName;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.labels;
      TextView labels = rootView.findViewById(id);
      if (labels == null) {
        break missingId;
      }

      id = R.id.llImage;
      RelativeLayout llImage = rootView.findViewById(id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.ll_result;
      LinearLayout llResult = rootView.findViewById(id);
      if (llResult == null) {
        break missingId;
      }

      id = R.id.pictures;
      ViewPager2 pictures = rootView.findViewById(id);
      if (pictures == null) {
        break missingId;
      }

      // Reached only if no lookup broke out, so every argument passed here is non-null.
      return new ItemReportBinding((LinearLayout) rootView, contrastsValue, count, description,
          explainBtn, itemName, labels, llImage, llResult, pictures);
    }
    // getResourceName turns the integer into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
