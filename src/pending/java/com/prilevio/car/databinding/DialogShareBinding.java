/*
 * Gives typed access to the views of the dialog_share layout. `inflate` builds the view tree from
 * the resource and hands its root to `bind`. `bind` finds each required child by id and returns a
 * binding holding them, or throws naming the first id it could not find. The root must be a
 * `LinearLayout`, and `shareDialog` is that same root object, so only two children are looked up:
 * `mileage`, then `time`.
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

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final LinearLayout shareDialog;

  @NonNull
  public final TextView time;

  /**
   * Private, so every instance comes from `bind`, which has already checked each argument for
   * null.
   */
  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull TextView mileage,
      @NonNull LinearLayout shareDialog, @NonNull TextView time) {
    this.rootView = rootView;
    this.mileage = mileage;
    this.shareDialog = shareDialog;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than `parent`, so `bind`
    // gets the right view while a given parent still supplies layout params. `addView` below needs
    // `parent` non-null whenever `attachToParent` is true.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.mileage;
      TextView mileage = rootView.findViewById(id);
      if (mileage == null) {
        break missingId;
      }

      // There is no lookup here: the root itself serves as `shareDialog`, so it can never be
      // reported missing.
      LinearLayout shareDialog = (LinearLayout) rootView;

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      return new DialogShareBinding((LinearLayout) rootView, mileage, shareDialog, time);
    }
    // `id` still holds the last lookup tried. For example, if `time` is absent, the message ends
    // with the resource name of `R.id.time`, in the form package:id/time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
