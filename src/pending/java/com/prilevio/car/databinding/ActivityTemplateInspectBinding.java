/*
 * Binds the activity_template_inspect layout to ten typed child views under a LinearLayout root.
 * inflate builds the tree from the resource and passes its root to bind. bind walks the ids in a
 * fixed order and stops at the first child that is absent, throwing with that child's resource
 * name. Otherwise it returns an instance whose fields all point into that one view tree.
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

import com.prilevio.car.R;

public final class ActivityTemplateInspectBinding implements ViewBinding {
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
  public final TextView processBtn;

  @NonNull
  public final RecyclerView rvSite;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final ImageView selectAllBtn;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  private ActivityTemplateInspectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addSite, @NonNull ImageView backBtn, @NonNull ImageView ivState,
      @NonNull TextView previewBtn, @NonNull TextView processBtn, @NonNull RecyclerView rvSite,
      @NonNull TextView searchBtn, @NonNull ImageView selectAllBtn, @NonNull TextView tvState,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.addSite = addSite;
    this.backBtn = backBtn;
    this.ivState = ivState;
    this.previewBtn = previewBtn;
    this.processBtn = processBtn;
    this.rvSite = rvSite;
    this.searchBtn = searchBtn;
    this.selectAllBtn = selectAllBtn;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateInspectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The parent only supplies layout parameters,
    // and attaching, when asked for, is done by addView.
    View root = inflater.inflate(R.layout.activity_template_inspect, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set throws here, so a caller asking to attach must
      // supply a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateInspectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field addSite is read from the resource entry add_site, so a failure here reports
      // add_site, not the field name.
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

      // processBtn and selectAllBtn resolve through this package's R; the other ids in this method
      // resolve through com.cyterio.inspectionkit.R.
      id = R.id.processBtn;
      TextView processBtn = rootView.findViewById(id);
      if (processBtn == null) {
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

      // Every lookup succeeded, so all ten fields are non-null as annotated. The root must be a
      // LinearLayout for the cast to succeed.
      return new ActivityTemplateInspectBinding((LinearLayout) rootView, addSite, backBtn, ivState,
          previewBtn, processBtn, rvSite, searchBtn, selectAllBtn, tvState, tvTitle);
    }
    // For instance, if searchBtn is absent the message ends with that view's resource name, since
    // id was set to it just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
