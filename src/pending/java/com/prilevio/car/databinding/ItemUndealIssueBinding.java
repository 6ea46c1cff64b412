/*
 * Binds the item_undeal_issue layout, a LinearLayout root with thirteen required children: texts
 * for the check button, job name, label, remark, name and unchecked state, a level icon, an arrow
 * icon, a divider line, a button row, a detail block, an issues container and an image
 * RecyclerView. Both inflate overloads inflate the layout and call bind, which resolves all
 * thirteen children in a fixed order before building the binding. The first id that does not
 * resolve stops bind with a NullPointerException carrying its resource name, so a binding is
 * either complete or never created.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

/**
 * Each public field is final and assigned once in the constructor, so swapping a view means
 * building a new binding with bind.
 */
public final class ItemUndealIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkBtn;

  @NonNull
  public final LinearLayout issues;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout llBtn;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final TextView remark;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView saName;

  @NonNull
  public final TextView unChecked;

  /**
   * The constructor is private; bind passes it only non-null views found under the same root.
   */
  private ItemUndealIssueBinding(@NonNull LinearLayout rootView, @NonNull TextView checkBtn,
      @NonNull LinearLayout issues, @NonNull ImageView ivArrow, @NonNull TextView jobName,
      @NonNull TextView label, @NonNull ImageView levelIcon, @NonNull View line,
      @NonNull RelativeLayout llBtn, @NonNull LinearLayout llDetail, @NonNull TextView remark,
      @NonNull RecyclerView rvImages, @NonNull TextView saName, @NonNull TextView unChecked) {
    this.rootView = rootView;
    this.checkBtn = checkBtn;
    this.issues = issues;
    this.ivArrow = ivArrow;
    this.jobName = jobName;
    this.label = label;
    this.levelIcon = levelIcon;
    this.line = line;
    this.llBtn = llBtn;
    this.llDetail = llDetail;
    this.remark = remark;
    this.rvImages = rvImages;
    this.saName = saName;
    this.unChecked = unChecked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUndealIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, and the caller must give the
    // root params when adding it anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached so that bind always receives the layout root; attaching
   * afterwards requires a non-null parent.
   */
  @NonNull
  public static ItemUndealIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_undeal_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUndealIssueBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after any break it names the first view that
    // failed.
    int id;
    missingId: {
      // The lookup order here sets which view is reported when several are missing. For example,
      // if both ivArrow and remark are absent, only ivArrow is named, because checking stops at
      // the first failure.
      id = R.id.checkBtn;
      TextView checkBtn = rootView.findViewById(id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.issues;
      LinearLayout issues = rootView.findViewById(id);
      if (issues == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      // jobName, label, remark and rvImages take their ids from an R class in another package; the
      // rest use the app's own R.
      id = com.cyterio.inspectionkit.R.id.jobName;
      TextView jobName = rootView.findViewById(id);
      if (jobName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.levelIcon;
      ImageView levelIcon = rootView.findViewById(id);
      if (levelIcon == null) {
        break missingId;
      }

      // line is typed as plain View, so any view type with this id satisfies the check.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // llBtn must be a RelativeLayout in the layout, because the lookup result is assigned to
      // that type.
      id = R.id.llBtn;
      RelativeLayout llBtn = rootView.findViewById(id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.llDetail;
      LinearLayout llDetail = rootView.findViewById(id);
      if (llDetail == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.remark;
      TextView remark = rootView.findViewById(id);
      if (remark == null) {
        break missingId;
      }

      // rvImages must be a RecyclerView in the layout for this assignment to hold.
      id = com.cyterio.inspectionkit.R.id.rvImages;
      RecyclerView rvImages = rootView.findViewById(id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.saName;
      TextView saName = rootView.findViewById(id);
      if (saName == null) {
        break missingId;
      }

      id = R.id.unChecked;
      TextView unChecked = rootView.findViewById(id);
      if (unChecked == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after all thirteen lookups have succeeded, so a
      // missing child is reported before a wrong root type.
      return new ItemUndealIssueBinding((LinearLayout) rootView, checkBtn, issues, ivArrow, jobName,
          label, levelIcon, line, llBtn, llDetail, remark, rvImages, saName, unChecked);
    }
    // getResourceName turns the failing integer id into its "package:type/entry" form; for
    // example, a missing unChecked view yields a message ending in "id/unChecked".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
