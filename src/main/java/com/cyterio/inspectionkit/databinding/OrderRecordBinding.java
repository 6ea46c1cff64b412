/*
 * Holds the four TextViews of the order_record layout under a LinearLayout root. inflate builds
 * the tree and passes its root to bind, which finds each view by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent.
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

public final class OrderRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carDistance;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final TextView items;

  @NonNull
  public final TextView techain;

  private OrderRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView carDistance,
      @NonNull TextView dateTime, @NonNull TextView items, @NonNull TextView techain) {
    this.rootView = rootView;
    this.carDistance = carDistance;
    this.dateTime = dateTime;
    this.items = items;
    this.techain = techain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below, so a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.order_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderRecordBinding bind(@NonNull View rootView) {
    // id keeps the id last tried, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.carDistance;
      TextView carDistance = ViewBindings.findChildViewById(rootView, id);
      if (carDistance == null) {
        break missingId;
      }

      id = R.id.dateTime;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.items;
      TextView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.techain;
      TextView techain = ViewBindings.findChildViewById(rootView, id);
      if (techain == null) {
        break missingId;
      }

      // Only reached when all four views exist; the cast throws if the root is not a LinearLayout.
      return new OrderRecordBinding((LinearLayout) rootView, carDistance, dateTime, items, techain);
    }
    // Example: if items is missing, carDistance and dateTime pass, id is R.id.items, and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
