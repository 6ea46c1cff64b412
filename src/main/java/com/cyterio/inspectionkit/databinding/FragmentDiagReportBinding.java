/*
 * Wraps the fragment_diag_report layout so callers get its RelativeLayout root and the
 * RecyclerView with id res_report as typed fields instead of looking them up by id. Both inflate
 * overloads end in bind, which does the single lookup and builds the instance. The constructor is
 * private, so bind is the only way to get one.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class FragmentDiagReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView resReport;

  private FragmentDiagReportBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView resReport) {
    this.rootView = rootView;
    this.resReport = resReport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiagReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiagReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because inflating with true would return the parent
    // rather than the layout's own root, and bind needs the layout's root; parent here only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_diag_report, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiagReportBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump to the shared throw below, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.res_report;
      RecyclerView resReport = ViewBindings.findChildViewById(rootView, id);
      if (resReport == null) {
        break missingId;
      }

      return new FragmentDiagReportBinding((RelativeLayout) rootView, resReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
