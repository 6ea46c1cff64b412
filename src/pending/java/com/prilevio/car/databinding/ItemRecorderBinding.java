/*
 * Gives typed access to the item_recorder layout, a LinearLayout root holding six TextViews. The
 * inflate overloads build the layout and hand it to bind, which finds each TextView by id in field
 * order. bind throws a NullPointerException naming the first id it cannot find. The public parent
 * field is the root itself, which is distinct from the parent argument of inflate.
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

public final class ItemRecorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carDistance;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final TextView operatorBtn;

  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextView server;

  @NonNull
  public final TextView store;

  private ItemRecorderBinding(@NonNull LinearLayout rootView, @NonNull TextView carDistance,
      @NonNull TextView date, @NonNull TextView mileage, @NonNull TextView operatorBtn,
      @NonNull LinearLayout parent, @NonNull TextView server, @NonNull TextView store) {
    this.rootView = rootView;
    this.carDistance = carDistance;
    this.date = date;
    this.mileage = mileage;
    this.operatorBtn = operatorBtn;
    this.parent = parent;
    this.server = server;
    this.store = store;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument here is the ViewGroup to attach to, not the parent field. Inflation
    // stays detached, and parent only gives layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.item_recorder, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecorderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run carDistance, date, mileage, operatorBtn, server, store, each setting id first.
    // If date and store are both missing, the message names only date, the first to fail.
    missingId: {
      // carDistance, mileage, server and store take their ids from another package's R class,
      // while date and operatorBtn use this app's R.
      id = com.cyterio.inspectionkit.R.id.carDistance;
      TextView carDistance = rootView.findViewById(id);
      if (carDistance == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.mileage;
      TextView mileage = rootView.findViewById(id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.operatorBtn;
      TextView operatorBtn = rootView.findViewById(id);
      if (operatorBtn == null) {
        break missingId;
      }

      // The parent field is not looked up: it is the root cast to LinearLayout, so it is never
      // null, and a root of another type fails here.
      LinearLayout parent = (LinearLayout) rootView;

      id = com.cyterio.inspectionkit.R.id.server;
      TextView server = rootView.findViewById(id);
      if (server == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.store;
      TextView store = rootView.findViewById(id);
      if (store == null) {
        break missingId;
      }

      // rootView fills both the private root and the public parent field, so getRoot() and parent
      // refer to the same view.
      return new ItemRecorderBinding((LinearLayout) rootView, carDistance, date, mileage,
          operatorBtn, parent, server, store);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
