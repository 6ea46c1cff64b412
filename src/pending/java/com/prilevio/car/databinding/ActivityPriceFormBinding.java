/*
 * Binds the activity_price_form layout: a RelativeLayout root with four text views, a plain View
 * and a RecyclerView. bind resolves the six children in a fixed order and either builds the
 * binding or throws with the resource name of the first one not found.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityPriceFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView costFee;

  @NonNull
  public final TextView countNumber;

  /**
   * Held as a plain View, so any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rvQuotations;

  @NonNull
  public final TextView saveBtn;

  private ActivityPriceFormBinding(@NonNull RelativeLayout rootView, @NonNull TextView confirmBtn,
      @NonNull TextView costFee, @NonNull TextView countNumber, @NonNull View line,
      @NonNull RecyclerView rvQuotations, @NonNull TextView saveBtn) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.costFee = costFee;
    this.countNumber = countNumber;
    this.line = line;
    this.rvQuotations = rvQuotations;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPriceFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because it receives addView.
   */
  @NonNull
  public static ActivityPriceFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_price_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPriceFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order matters only for the error: the first missing view in the order confirmBtn,
      // costFee, countNumber, line, rvQuotations, saveBtn is the one reported.
      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.costFee;
      TextView costFee = rootView.findViewById(id);
      if (costFee == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.countNumber;
      TextView countNumber = rootView.findViewById(id);
      if (countNumber == null) {
        break missingId;
      }

      // The only id in this method read from com.prilevio.car.R; the others come from
      // com.cyterio.inspectionkit.R.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvQuotations;
      // The result is assigned straight to RecyclerView, so a view of another type with this id
      // throws ClassCastException here.
      RecyclerView rvQuotations = rootView.findViewById(id);
      if (rvQuotations == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.saveBtn;
      TextView saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      // All six children exist; the root must be a RelativeLayout or the cast throws.
      return new ActivityPriceFormBinding((RelativeLayout) rootView, confirmBtn, costFee,
          countNumber, line, rvQuotations, saveBtn);
    }
    // getResourceName turns the failing numeric id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
