/*
 * Holds typed references to the six TextViews of the activity_store_detail layout, which sit under
 * a LinearLayout root. Callers either inflate the layout through one of the inflate overloads or
 * pass an existing view tree to bind. Both routes end in bind, which looks up every child by id
 * and builds an instance only when all six are found. All fields are final, so a binding keeps the
 * views it found at bind time and never looks them up again.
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

import com.cyterio.inspectionkit.R;

public final class ActivityStoreDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns the concrete LinearLayout type instead of a plain
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView IDNumber;

  @NonNull
  public final TextView activeTime;

  @NonNull
  public final TextView bindTime;

  @NonNull
  public final TextView contactConvention;

  @NonNull
  public final TextView secret;

  @NonNull
  public final TextView storeName;

  private ActivityStoreDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView IDNumber,
      @NonNull TextView activeTime, @NonNull TextView bindTime,
      @NonNull TextView contactConvention, @NonNull TextView secret, @NonNull TextView storeName) {
    this.rootView = rootView;
    this.IDNumber = IDNumber;
    this.activeTime = activeTime;
    this.bindTime = bindTime;
    this.contactConvention = contactConvention;
    this.secret = secret;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params derived from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach set to false so the inflater can build layout params from it
    // without adding the view. Attaching happens on the next line only when asked. If
    // attachToParent is true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_store_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup. When a lookup returns null and breaks out of the
    // block, id still names the view that was missing. Lookups run in field order, so only the
    // first missing view is reported.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.IDNumber;
      TextView IDNumber = rootView.findViewById(com.cyterio.inspectionkit.R.id.IDNumber);
      if (IDNumber == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.activeTime;
      TextView activeTime = rootView.findViewById(com.cyterio.inspectionkit.R.id.activeTime);
      if (activeTime == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.bindTime;
      TextView bindTime = rootView.findViewById(com.cyterio.inspectionkit.R.id.bindTime);
      if (bindTime == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.contactConvention;
      TextView contactConvention = rootView.findViewById(com.cyterio.inspectionkit.R.id.contactConvention);
      if (contactConvention == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.secret;
      TextView secret = rootView.findViewById(com.cyterio.inspectionkit.R.id.secret);
      if (secret == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.storeName;
      TextView storeName = rootView.findViewById(com.cyterio.inspectionkit.R.id.storeName);
      if (storeName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new ActivityStoreDetailBinding((LinearLayout) rootView, IDNumber, activeTime,
          bindTime, contactConvention, secret, storeName);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the layout id instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
