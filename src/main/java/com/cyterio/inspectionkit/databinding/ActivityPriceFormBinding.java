/*
 * Wraps the activity_price_form layout, giving callers typed, non-null references to its confirm
 * and save buttons, the costFee and countNumber TextViews, a plain View named line and the
 * rvQuotations list. The inflate methods create the view tree and pass its root to bind. bind
 * looks up each child by id and either builds the instance or throws, naming the absent view.
 * getRoot returns the RelativeLayout that holds them.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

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
   * Typed as a plain View, so any view class under this id satisfies the lookup; bind only
   * requires that it exists.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rvQuotations;

  @NonNull
  public final TextView saveBtn;

  private ActivityPriceFormBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView confirmBtn, @NonNull TextView costFee, @NonNull TextView countNumber,
      @NonNull View line, @NonNull RecyclerView rvQuotations, @NonNull TextView saveBtn) {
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
    // Inflates with no parent and does not attach, leaving the placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPriceFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here. Attaching is done separately below and needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_price_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPriceFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Six lookups run in the order confirmBtn, costFee, countNumber, line, rvQuotations, saveBtn.
    // For example, if line were absent, id would hold line's id at the break, and rvQuotations and
    // saveBtn would not be searched.
    missingId: {
      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.costFee;
      TextView costFee = ViewBindings.findChildViewById(rootView, id);
      if (costFee == null) {
        break missingId;
      }

      id = R.id.countNumber;
      TextView countNumber = ViewBindings.findChildViewById(rootView, id);
      if (countNumber == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rvQuotations;
      RecyclerView rvQuotations = ViewBindings.findChildViewById(rootView, id);
      if (rvQuotations == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      return new ActivityPriceFormBinding((RelativeLayout) rootView, confirmBtn, costFee,
          countNumber, line, rvQuotations, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
