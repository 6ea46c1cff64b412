/*
 * Binds item_form_price to an ImageView and four TextViews under a LinearLayout root. inflate
 * creates the tree and hands its root to bind, and callers with an existing root may call bind
 * directly. bind searches for the five children in order and throws a NullPointerException naming
 * the first missing id. Otherwise it returns a binding whose final fields all hold non-null views.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemFormPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearBtn;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView partsUnit;

  @NonNull
  public final TextView timePrice;

  private ItemFormPriceBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearBtn,
      @NonNull TextView name, @NonNull TextView number, @NonNull TextView partsUnit,
      @NonNull TextView timePrice) {
    this.rootView = rootView;
    this.clearBtn = clearBtn;
    this.name = name;
    this.number = number;
    this.partsUnit = partsUnit;
    this.timePrice = timePrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_form_price, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since the view is added here rather than
      // by the inflater.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormPriceBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.clearBtn;
      // findViewById considers rootView itself as well as its whole subtree, and yields null only
      // when no view carries the id.
      ImageView clearBtn = rootView.findViewById(id);
      if (clearBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.partsUnit;
      TextView partsUnit = rootView.findViewById(id);
      if (partsUnit == null) {
        break missingId;
      }

      // timePrice is the only id here from this app's R. The other four come from the
      // com.cyterio.inspectionkit resource class.
      id = R.id.timePrice;
      TextView timePrice = rootView.findViewById(id);
      if (timePrice == null) {
        break missingId;
      }

      // All five lookups succeeded. rootView must be a LinearLayout, or this cast throws a
      // ClassCastException.
      return new ItemFormPriceBinding((LinearLayout) rootView, clearBtn, name, number, partsUnit,
          timePrice);
    }
    // Example: if clearBtn, name and number resolve but partsUnit does not, id holds partsUnit's
    // id from the other package's R, and timePrice is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
