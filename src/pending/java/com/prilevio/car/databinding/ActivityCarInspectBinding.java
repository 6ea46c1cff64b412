/*
 * Binds the car inspection screen's layout to typed view references: the static inflate methods
 * build the view tree from R.layout.activity_car_inspect and hand its root to bind, which looks up
 * thirteen child views by ID and stores them in final fields. Lookups run in a fixed order inside
 * a labeled block, and the first one that returns null ends the block so that the ID of that view
 * can be turned into an exception message. Callers use getRoot to set the content view and the
 * public fields to reach each child.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.prilevio.car.R;

public final class ActivityCarInspectBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the passed view to LinearLayout, so a layout with
   * another root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addSite;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final LinearLayout llState;

  @NonNull
  public final ImageView obdBtn;

  @NonNull
  public final TextView previewBtn;

  @NonNull
  public final TextView processBtn;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final ImageView selectAllBtn;

  @NonNull
  public final XTabLayout tabLayout;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  private ActivityCarInspectBinding(@NonNull LinearLayout rootView, @NonNull TextView addSite,
      @NonNull ImageView backBtn, @NonNull ImageView ivState, @NonNull LinearLayout llState,
      @NonNull ImageView obdBtn, @NonNull TextView previewBtn, @NonNull TextView processBtn,
      @NonNull TextView searchBtn, @NonNull ImageView selectAllBtn, @NonNull XTabLayout tabLayout,
      @NonNull TextView tvState, @NonNull TextView tvTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.addSite = addSite;
    this.backBtn = backBtn;
    this.ivState = ivState;
    this.llState = llState;
    this.obdBtn = obdBtn;
    this.previewBtn = previewBtn;
    this.processBtn = processBtn;
    this.searchBtn = searchBtn;
    this.selectAllBtn = selectAllBtn;
    this.tabLayout = tabLayout;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes get no container to build params
   * from; use the three-argument form when the root will be placed inside a ViewGroup.
   */
  @NonNull
  public static ActivityCarInspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent's type while leaving insertion to the next step; parent may be null only when
    // attachToParent is false, since addView would otherwise be called on null.
    View root = inflater.inflate(R.layout.activity_car_inspect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view, such as one from a fragment or an included layout, as long
   * as it holds all thirteen IDs below and is itself a LinearLayout.
   */
  @NonNull
  public static ActivityCarInspectBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each lookup is checked before the next runs; when several views are missing, only the first
    // in this order is reported.
    missingId: {
      id = R.id.add_site;
      TextView addSite = rootView.findViewById(id);
      if (addSite == null) {
        break missingId;
      }

      // Several IDs come from another package's R class rather than this app's, so the layout must
      // use those shared ID names for the lookups to succeed.
      id = com.cyterio.inspectionkit.R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.ivState;
      ImageView ivState = rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.ll_state;
      LinearLayout llState = rootView.findViewById(id);
      if (llState == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.obdBtn;
      ImageView obdBtn = rootView.findViewById(id);
      if (obdBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.previewBtn;
      TextView previewBtn = rootView.findViewById(id);
      if (previewBtn == null) {
        break missingId;
      }

      id = R.id.processBtn;
      TextView processBtn = rootView.findViewById(id);
      if (processBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.searchBtn;
      TextView searchBtn = rootView.findViewById(id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.selectAllBtn;
      ImageView selectAllBtn = rootView.findViewById(id);
      if (selectAllBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tabLayout;
      XTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityCarInspectBinding((LinearLayout) rootView, addSite, backBtn, ivState,
          llState, obdBtn, previewBtn, processBtn, searchBtn, selectAllBtn, tabLayout, tvState,
          tvTitle, viewPager);
    }
    // Example: if ivState is absent, id still holds its ID at the break, getResourceName gives a
    // package:id/ivState style name, and the exception message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
