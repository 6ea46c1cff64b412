/*
 * Inflates the fragment_quotation_report layout, or binds an existing view, and exposes its
 * FrameLayout root and a single RecyclerView. inflate hands the root to bind, which checks the one
 * required child. bind then either builds the binding or throws NullPointerException naming the
 * missing id.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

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
    // The view is inflated detached so bind receives the layout root. When attachToParent is true,
    // parent must be non-null because addView is invoked on it.
    View root = inflater.inflate(R.layout.fragment_quotation_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuotationReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.rvQuotations;
      RecyclerView rvQuotations = ViewBindings.findChildViewById(rootView, id);
      if (rvQuotations == null) {
        break missingId;
      }

      // With one required child, only a missing rvQuotations or a root that is not a FrameLayout
      // can stop construction; the latter throws ClassCastException.
      return new FragmentQuotationReportBinding((FrameLayout) rootView, rvQuotations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
