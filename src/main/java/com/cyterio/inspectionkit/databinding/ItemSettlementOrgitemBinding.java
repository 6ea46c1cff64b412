/*
 * Binds the item_settlement_orgitem layout, a LinearLayout row with four labels for name,
 * quantity, total fee and type. inflate creates the view tree and passes its root to bind; bind
 * can also be called on a view inflated elsewhere. bind either finds all four labels or throws, so
 * a returned instance never holds a missing view.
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

public final class ItemSettlementOrgitemBinding implements ViewBinding {
  /**
   * Root of the row, kept private and exposed through getRoot with the LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView qty;

  @NonNull
  public final TextView totalFee;

  @NonNull
  public final TextView type;

  private ItemSettlementOrgitemBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull TextView qty, @NonNull TextView totalFee, @NonNull TextView type) {
    this.rootView = rootView;
    this.name = name;
    this.qty = qty;
    this.totalFee = totalFee;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettlementOrgitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller adds getRoot to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettlementOrgitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false gives the root layout params from parent,
    // yet the returned view is still the row itself, as bind requires.
    View root = inflater.inflate(R.layout.item_settlement_orgitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettlementOrgitemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Leaving this labeled block by break happens only on a failed lookup. The success path
    // returns from inside it, so the code after the block runs only when a view is missing.
    missingId: {
      // Lookups run in the fixed order name, qty, totalFee, type and stop at the first null. If
      // qty and type are both absent, the message names qty only.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.qty;
      TextView qty = ViewBindings.findChildViewById(rootView, id);
      if (qty == null) {
        break missingId;
      }

      id = R.id.totalFee;
      TextView totalFee = ViewBindings.findChildViewById(rootView, id);
      if (totalFee == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException here.
      return new ItemSettlementOrgitemBinding((LinearLayout) rootView, name, qty, totalFee, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
