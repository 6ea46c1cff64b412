/*
 * Binds the history-report screen, whose CoordinatorLayout root holds an app bar with a collapsing
 * toolbar, a tab strip, car summary texts, action rows and a ViewPagerFixed. Inflation always ends
 * in bind, which resolves sixteen ids in the same order as the constructor arguments. It stops at
 * the first id not found and throws with that id's resource name. The included header is found as
 * a plain View and then handed to ReportHeaderBinding.bind, so this binding nests a second binding
 * for that part of the tree.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.ViewPagerFixed;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/** Binding for activity_history_report (written in the generated style); header is the included report_header. */
public final class ActivityHistoryReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding built by ReportHeaderBinding.bind from the view with id header, so it is a
   * binding object rather than a View.
   */
  @NonNull
  public final ReportHeaderBinding header;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Looked up by R.id.app_bar. The layout uses snake case for this id and for
   * collapsing_toolbar_layout, while the fields use camel case.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout btnGroup;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView carNo;

  @NonNull
  public final LinearLayout carPreCheck;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final LinearLayout deliverCheck;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final LinearLayout repairCheck;

  @NonNull
  public final LinearLayout repairPrice;

  @NonNull
  public final TextView server;

  @NonNull
  public final LinearLayout toInspectBtn;

  /**
   * The view with id viewPager must be a ViewPagerFixed, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ViewPagerFixed viewPager;

  private ActivityHistoryReportBinding(@NonNull CoordinatorLayout rootView, @NonNull ReportHeaderBinding header, @NonNull TabLayout tabLayout, @NonNull AppBarLayout appBar, @NonNull LinearLayout btnGroup, @NonNull TextView carName, @NonNull TextView carNo, @NonNull LinearLayout carPreCheck, @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull TextView createTime, @NonNull LinearLayout deliverCheck, @NonNull TextView mileage, @NonNull LinearLayout repairCheck, @NonNull LinearLayout repairPrice, @NonNull TextView server, @NonNull LinearLayout toInspectBtn, @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.header = header;
    this.tabLayout = tabLayout;
    this.appBar = appBar;
    this.btnGroup = btnGroup;
    this.carName = carName;
    this.carNo = carNo;
    this.carPreCheck = carPreCheck;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.createTime = createTime;
    this.deliverCheck = deliverCheck;
    this.mileage = mileage;
    this.repairCheck = repairCheck;
    this.repairPrice = repairPrice;
    this.server = server;
    this.toInspectBtn = toInspectBtn;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens next, so attachToParent true with
    // a null parent throws on addView before any lookup.
    View root = inflater.inflate(R.layout.activity_history_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The header is checked first, so a missing include is reported before any other id.
      id = R.id.header;
      // Found as a plain View because its type comes from the included layout's root;
      // ReportHeaderBinding.bind then wraps it.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception it throws propagates from this call,
      // not from the missingId branch below.
      ReportHeaderBinding header = ReportHeaderBinding.bind(headerView);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnGroup;
      LinearLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.carName;
      TextView carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      id = R.id.carNo;
      TextView carNo = ViewBindings.findChildViewById(rootView, id);
      if (carNo == null) {
        break missingId;
      }

      id = R.id.carPreCheck;
      LinearLayout carPreCheck = ViewBindings.findChildViewById(rootView, id);
      if (carPreCheck == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.createTime;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.deliverCheck;
      LinearLayout deliverCheck = ViewBindings.findChildViewById(rootView, id);
      if (deliverCheck == null) {
        break missingId;
      }

      id = R.id.mileage;
      TextView mileage = ViewBindings.findChildViewById(rootView, id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.repairCheck;
      LinearLayout repairCheck = ViewBindings.findChildViewById(rootView, id);
      if (repairCheck == null) {
        break missingId;
      }

      id = R.id.repairPrice;
      LinearLayout repairPrice = ViewBindings.findChildViewById(rootView, id);
      if (repairPrice == null) {
        break missingId;
      }

      id = R.id.server;
      TextView server = ViewBindings.findChildViewById(rootView, id);
      if (server == null) {
        break missingId;
      }

      id = R.id.toInspectBtn;
      LinearLayout toInspectBtn = ViewBindings.findChildViewById(rootView, id);
      if (toInspectBtn == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All sixteen lookups succeeded; the root cast requires a CoordinatorLayout.
      return new ActivityHistoryReportBinding((CoordinatorLayout) rootView, header, tabLayout, appBar, btnGroup, carName, carNo, carPreCheck, collapsingToolbarLayout, createTime, deliverCheck, mileage, repairCheck, repairPrice, server, toInspectBtn, viewPager);
    }
    // id still holds the last id tried, which is the missing one. For example, it is R.id.mileage
    // when carName through deliverCheck were found but mileage was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
