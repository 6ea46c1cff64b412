/*
 * Binds the activity_old_issue layout: a LinearLayout root with three LinearLayout sections, a
 * RecyclerView and a label. bind resolves the five children in declaration order and either builds
 * the binding or throws with the resource name of the first one absent. The binding only stores
 * references; it adds no behaviour to the views.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityOldIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMedia;

  @NonNull
  public final LinearLayout llService;

  @NonNull
  public final LinearLayout llinfo;

  @NonNull
  public final RecyclerView rvOldIssue;

  @NonNull
  public final TextView tvLabel;

  private ActivityOldIssueBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMedia,
      @NonNull LinearLayout llService, @NonNull LinearLayout llinfo,
      @NonNull RecyclerView rvOldIssue, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.llMedia = llMedia;
    this.llService = llService;
    this.llinfo = llinfo;
    this.rvOldIssue = rvOldIssue;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOldIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ActivityOldIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_old_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOldIssueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides what is reported: if both ll_media and tvLabel are absent, only the
      // ll_media id appears in the exception.
      id = R.id.ll_media;
      // findViewById matches rootView itself as well as any descendant with this id.
      LinearLayout llMedia = rootView.findViewById(id);
      if (llMedia == null) {
        break missingId;
      }

      id = R.id.ll_service;
      LinearLayout llService = rootView.findViewById(id);
      if (llService == null) {
        break missingId;
      }

      // From here on, ids are read from com.cyterio.inspectionkit.R; the first two come from
      // com.prilevio.car.R.
      id = com.cyterio.inspectionkit.R.id.llinfo;
      LinearLayout llinfo = rootView.findViewById(id);
      if (llinfo == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvOldIssue;
      RecyclerView rvOldIssue = rootView.findViewById(id);
      if (rvOldIssue == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvLabel;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      // All five children exist; the root must also be a LinearLayout or the cast throws.
      return new ActivityOldIssueBinding((LinearLayout) rootView, llMedia, llService, llinfo,
          rvOldIssue, tvLabel);
    }
    // Converts the id left by the failing lookup into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
