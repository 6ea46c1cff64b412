/*
 * Wraps the fragment_quotation_report layout, a FrameLayout with a single RecyclerView, in a
 * binding. The inflate overloads end in bind, which returns the binding or throws when the
 * recycler view is absent.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FragmentQuotationReportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvQuotations;

  private FragmentQuotationReportBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvQuotations) {
    this.rootView = rootView;
    this.rvQuotations = rvQuotations;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuotationReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuotationReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quotation_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuotationReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the other lookups, id is set only inside the failure branch; the sole break is
      // preceded by that assignment, so id is definitely assigned on the error path, and the
      // success path never needs it.
      RecyclerView rvQuotations = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvQuotations);
      if (rvQuotations == null) {
        id = com.cyterio.inspectionkit.R.id.rvQuotations;
        break missingId;
      }

      // The cast needs the root of the view passed in to be a FrameLayout; any other type throws
      // ClassCastException here.
      return new FragmentQuotationReportBinding((FrameLayout) rootView, rvQuotations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
