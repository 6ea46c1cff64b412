/*
 * Binds the item_trouble_code_info row: a LinearLayout root with three TextViews for code,
 * description and state. inflate builds the layout and calls bind, which looks up code,
 * description and state in that order. bind returns a binding only when all three are present;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemTroubleCodeInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView state;

  /**
   * bind is the only caller, so all three text fields are non-null children of rootView.
   */
  private ItemTroubleCodeInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView code,
      @NonNull TextView description, @NonNull TextView state) {
    this.rootView = rootView;
    this.code = code;
    this.description = description;
    this.state = state;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTroubleCodeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params even when not attached; attaching with a null parent throws at
   * addView.
   */
  @NonNull
  public static ItemTroubleCodeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trouble_code_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTroubleCodeInfoBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, which the error path below reads after a break.
    int id;
    missingId: {
      id = R.id.code;
      TextView code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      // description uses an id from a different package's R class than code and state.
      id = com.cyterio.inspectionkit.R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      // The root is cast only after all three views are found, so a missing view is reported
      // first.
      return new ItemTroubleCodeInfoBinding((LinearLayout) rootView, code, description, state);
    }
    // For example, a layout with code but no description leaves id as that description id, and the
    // exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
