/*
 * Holds typed references to the eleven child views of the process-inspection layout, whose root is
 * a LinearLayout. Callers reach it either through inflate, which turns the layout resource into a
 * view tree and passes its root to bind, or through bind on a tree they already own. bind looks
 * each child up by id under that root and calls the private constructor only once every lookup has
 * succeeded, so no public field of a returned instance is null. A failed lookup ends in a
 * NullPointerException carrying the resource name of the first id not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.androidkun.xtablayout.XTabLayout;
import com.prilevio.car.R;

public final class ActivityProcessInspectBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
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
  public final TextView previewBtn;

  @NonNull
  public final TextView quickBtn;

  @NonNull
  public final RecyclerView rvSite;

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

  /**
   * Reachable only from bind, which has already checked every argument against null.
   */
  private ActivityProcessInspectBinding(@NonNull LinearLayout rootView, @NonNull TextView addSite,
      @NonNull ImageView backBtn, @NonNull ImageView ivState, @NonNull TextView previewBtn,
      @NonNull TextView quickBtn, @NonNull RecyclerView rvSite, @NonNull TextView searchBtn,
      @NonNull ImageView selectAllBtn, @NonNull XTabLayout tabLayout, @NonNull TextView tvState,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.addSite = addSite;
    this.backBtn = backBtn;
    this.ivState = ivState;
    this.previewBtn = previewBtn;
    this.quickBtn = quickBtn;
    this.rvSite = rvSite;
    this.searchBtn = searchBtn;
    this.selectAllBtn = selectAllBtn;
    this.tabLayout = tabLayout;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProcessInspectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from any container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProcessInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build the root's layout params, and attaching is left to
    // the addView below, so the root is added once. When attachToParent is true, parent must not
    // be null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_process_inspect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProcessInspectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Views are checked in field order, and only the first absent one is reported. Ids come from
    // both com.prilevio.car.R and com.cyterio.inspectionkit.R.
    missingId: {
      // Example: if add_site and backBtn resolve but ivState does not, the break leaves id holding
      // ivState's id, and previewBtn through tvTitle are never searched for.
      id = R.id.add_site;
      TextView addSite = rootView.findViewById(id);
      if (addSite == null) {
        break missingId;
      }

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

      id = com.cyterio.inspectionkit.R.id.previewBtn;
      TextView previewBtn = rootView.findViewById(id);
      if (previewBtn == null) {
        break missingId;
      }

      id = R.id.quickBtn;
      TextView quickBtn = rootView.findViewById(id);
      if (quickBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvSite;
      RecyclerView rvSite = rootView.findViewById(id);
      if (rvSite == null) {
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

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here rather than the missing-view exception.
      return new ActivityProcessInspectBinding((LinearLayout) rootView, addSite, backBtn, ivState,
          previewBtn, quickBtn, rvSite, searchBtn, selectAllBtn, tabLayout, tvState, tvTitle);
    }
    // Resolving the int id to its package:type/entry resource name makes the message point at the
    // layout entry instead of an opaque number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
