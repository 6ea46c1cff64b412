/*
 * Wraps the activity_pre_check_report layout and holds typed references to ten of its views plus
 * the RelativeLayout root. Both inflate overloads funnel into bind, which resolves every child
 * view once, in declaration order, and either builds the binding or throws naming the first view
 * it could not find. Callers keep the returned instance and use its public fields instead of
 * repeated lookups; getRoot is what gets handed to setContentView or a parent.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cyterio.inspectionkit.view.RoundImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * Binds activity_pre_check_report.
 */
public final class ActivityPreCheckReportBinding implements ViewBinding {
  /**
   * Same object that bind received, narrowed to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ImageView imgSignature;

  @NonNull
  public final RelativeLayout llbottom;

  @NonNull
  public final RoundImageView mainPic;

  @NonNull
  public final RecyclerView rvDashboard;

  @NonNull
  public final RecyclerView rvFaced;

  @NonNull
  public final RecyclerView rvNormal;

  @NonNull
  public final TextView shareBtn;

  /**
   * Private so every instance comes from bind, which guarantees each argument was found and is
   * non-null.
   */
  private ActivityPreCheckReportBinding(@NonNull RelativeLayout rootView, @NonNull TextView editBtn, @NonNull FrameLayout container, @NonNull TextView cancelBtn, @NonNull ImageView imgSignature, @NonNull RelativeLayout llbottom, @NonNull RoundImageView mainPic, @NonNull RecyclerView rvDashboard, @NonNull RecyclerView rvFaced, @NonNull RecyclerView rvNormal, @NonNull TextView shareBtn) {
    this.rootView = rootView;
    this.editBtn = editBtn;
    this.container = container;
    this.cancelBtn = cancelBtn;
    this.imgSignature = imgSignature;
    this.llbottom = llbottom;
    this.mainPic = mainPic;
    this.rvDashboard = rvDashboard;
    this.rvFaced = rvFaced;
    this.rvNormal = rvNormal;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached root: no parent, so the inflated layout gets no parent-derived layout
   * params and is not attached anywhere.
   */
  @NonNull
  public static ActivityPreCheckReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreCheckReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so its layout params apply to the root while
    // attaching is left to the explicit addView below; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_pre_check_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a RelativeLayout, not only one produced by
   * inflate.
   */
  @NonNull
  public static ActivityPreCheckReportBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id, so the code
    // after the block knows exactly which one was absent; lookups go from editBtn to shareBtn, and
    // only the first missing one is reported.
    missingId: {
      id = R.id.editBtn;
      // ViewBindings.findChildViewById searches the views beneath rootView rather than matching
      // rootView itself.
      TextView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.imgSignature;
      ImageView imgSignature = ViewBindings.findChildViewById(rootView, id);
      if (imgSignature == null) {
        break missingId;
      }

      id = R.id.llbottom;
      RelativeLayout llbottom = ViewBindings.findChildViewById(rootView, id);
      if (llbottom == null) {
        break missingId;
      }

      id = R.id.main_pic;
      RoundImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.rvDashboard;
      RecyclerView rvDashboard = ViewBindings.findChildViewById(rootView, id);
      if (rvDashboard == null) {
        break missingId;
      }

      id = R.id.rvFaced;
      RecyclerView rvFaced = ViewBindings.findChildViewById(rootView, id);
      if (rvFaced == null) {
        break missingId;
      }

      id = R.id.rvNormal;
      RecyclerView rvNormal = ViewBindings.findChildViewById(rootView, id);
      if (rvNormal == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityPreCheckReportBinding((RelativeLayout) rootView, editBtn, container, cancelBtn, imgSignature, llbottom, mainPic, rvDashboard, rvFaced, rvNormal, shareBtn);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing rvFaced
    // yields a message ending in its id/rvFaced entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

