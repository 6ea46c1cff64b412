/*
 * Binds the quotation-confirm layout: a LinearLayout root holding two TextViews and a
 * RecyclerView. inflate loads the layout and passes its root to bind. bind resolves the three
 * children by id in field order and either returns a binding with all of them set or throws a
 * NullPointerException naming the first missing id.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityQuotationConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView rvQuotations;

  private ActivityQuotationConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addBtn, @NonNull TextView confirmBtn,
      @NonNull RecyclerView rvQuotations) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.confirmBtn = confirmBtn;
    this.rvQuotations = rvQuotations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuotationConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuotationConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so layout params come from parent without adding the view; the
    // explicit addView then attaches it at most once.
    View root = inflater.inflate(R.layout.activity_quotation_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuotationConfirmBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Breaking out of this labelled block skips the return, so control falls through to the throw
    // with id set to the failed lookup.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.addBtn;
      TextView addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvQuotations;
      RecyclerView rvQuotations = rootView.findViewById(id);
      if (rvQuotations == null) {
        break missingId;
      }

      // Only reached with all three views non-null; the cast ties this binding to a LinearLayout
      // root.
      return new ActivityQuotationConfirmBinding((LinearLayout) rootView, addBtn, confirmBtn,
          rvQuotations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
