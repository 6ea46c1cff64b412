/*
 * Inflates the item_form_price layout, or binds an existing view, and exposes an ImageView and
 * four TextViews under a LinearLayout root. Both inflate overloads finish in bind, which resolves
 * the five children in a fixed order and builds the binding only when all are found. Otherwise it
 * throws NullPointerException carrying the resource name of the first missing id.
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
    // Convenience form that inflates without a parent and never attaches the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached so bind gets the layout root. parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_form_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormPriceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.clearBtn;
      ImageView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.partsUnit;
      TextView partsUnit = ViewBindings.findChildViewById(rootView, id);
      if (partsUnit == null) {
        break missingId;
      }

      id = R.id.timePrice;
      TextView timePrice = ViewBindings.findChildViewById(rootView, id);
      if (timePrice == null) {
        break missingId;
      }

      // Every lookup has passed by this point. The root cast needs a LinearLayout root, otherwise
      // ClassCastException is thrown.
      return new ItemFormPriceBinding((LinearLayout) rootView, clearBtn, name, number, partsUnit,
          timePrice);
    }
    // With clearBtn, name and number present but partsUnit absent, id holds R.id.partsUnit.
    // timePrice is then never looked up, and partsUnit's name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
