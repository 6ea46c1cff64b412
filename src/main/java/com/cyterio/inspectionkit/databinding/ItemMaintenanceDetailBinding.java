/*
 * Binds the item_maintenance_detail layout: a LinearLayout root and six children, five TextViews
 * plus levelIcon, which is typed only as View. inflate builds the tree and hands it to bind. bind
 * resolves each child by id in a fixed order, then either constructs the binding or throws with
 * the name of the first child it could not find.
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

public final class ItemMaintenanceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemName;

  /**
   * Declared as plain View, so callers get only View methods, such as background or visibility,
   * unless they cast.
   */
  @NonNull
  public final View levelIcon;

  @NonNull
  public final TextView nextServiceDate;

  @NonNull
  public final TextView nextServiceMileage;

  @NonNull
  public final TextView serviceCreateAt;

  @NonNull
  public final TextView serviceCreateName;

  /**
   * Private, so the only way to get an instance is through bind after all six lookups succeed.
   */
  private ItemMaintenanceDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView itemName,
      @NonNull View levelIcon, @NonNull TextView nextServiceDate,
      @NonNull TextView nextServiceMileage, @NonNull TextView serviceCreateAt,
      @NonNull TextView serviceCreateName) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.levelIcon = levelIcon;
    this.nextServiceDate = nextServiceDate;
    this.nextServiceMileage = nextServiceMileage;
    this.serviceCreateAt = serviceCreateAt;
    this.serviceCreateName = serviceCreateName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaintenanceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must place the returned root in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaintenanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so inflate returns the item root. A non-null parent still
    // supplies layout params to the root. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_maintenance_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaintenanceDetailBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to that child's id. For example, if itemName is found
    // and levelIcon is not, id is R.id.levelIcon, and the exception message names levelIcon.
    missingId: {
      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.levelIcon;
      View levelIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelIcon == null) {
        break missingId;
      }

      id = R.id.nextServiceDate;
      TextView nextServiceDate = ViewBindings.findChildViewById(rootView, id);
      if (nextServiceDate == null) {
        break missingId;
      }

      id = R.id.nextServiceMileage;
      TextView nextServiceMileage = ViewBindings.findChildViewById(rootView, id);
      if (nextServiceMileage == null) {
        break missingId;
      }

      id = R.id.serviceCreateAt;
      TextView serviceCreateAt = ViewBindings.findChildViewById(rootView, id);
      if (serviceCreateAt == null) {
        break missingId;
      }

      id = R.id.serviceCreateName;
      TextView serviceCreateName = ViewBindings.findChildViewById(rootView, id);
      if (serviceCreateName == null) {
        break missingId;
      }

      // Reached only when all six views are non-null. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ItemMaintenanceDetailBinding((LinearLayout) rootView, itemName, levelIcon,
          nextServiceDate, nextServiceMileage, serviceCreateAt, serviceCreateName);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
