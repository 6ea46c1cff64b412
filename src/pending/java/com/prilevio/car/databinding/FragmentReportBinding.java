/*
 * Binds the fragment_report layout, a RelativeLayout root, to a linear layout, a recycler view and
 * an XTabLayout. Both inflate overloads end in bind, which resolves the three children in order
 * and builds the binding only when all are present.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.androidkun.xtablayout.XTabLayout;
import com.prilevio.car.R;

public final class FragmentReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llTopTab;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final XTabLayout topTab;

  private FragmentReportBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llTopTab,
      @NonNull RecyclerView rvResult, @NonNull XTabLayout topTab) {
    this.rootView = rootView;
    this.llTopTab = llTopTab;
    this.rvResult = rvResult;
    this.topTab = topTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated RelativeLayout, not the parent, reaches bind; a
    // true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path names the first missing view. For example, if
    // llTopTab is found but rvResult is not, topTab is never looked up and the message names
    // rvResult.
    int id;
    missingId: {
      // llTopTab and topTab resolve through this package's R, while rvResult uses
      // com.cyterio.inspectionkit.R.
      id = R.id.llTopTab;
      LinearLayout llTopTab = rootView.findViewById(id);
      if (llTopTab == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvResult;
      RecyclerView rvResult = rootView.findViewById(id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.topTab;
      XTabLayout topTab = rootView.findViewById(id);
      if (topTab == null) {
        break missingId;
      }

      // The cast needs the root of the view passed in to be a RelativeLayout; any other type
      // throws ClassCastException here.
      return new FragmentReportBinding((RelativeLayout) rootView, llTopTab, rvResult, topTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
