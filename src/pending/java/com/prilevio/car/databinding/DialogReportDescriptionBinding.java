/*
 * Ties the dialog_report_description layout to seven views: two ImageViews, four TextViews and a
 * LinearLayout. inflate builds the tree, and bind looks up the views in field order. Most ids come
 * from a second R class and one comes from the app's R. A returned binding has every field set,
 * since any absent view ends in an exception.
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

import com.prilevio.car.R;

public final class DialogReportDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView contrastsValue;

  @NonNull
  public final ImageView imageNormal;

  @NonNull
  public final TextView labels;

  @NonNull
  public final LinearLayout llRemark;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView siteName;

  private DialogReportDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeBtn, @NonNull TextView contrastsValue,
      @NonNull ImageView imageNormal, @NonNull TextView labels, @NonNull LinearLayout llRemark,
      @NonNull TextView remark, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.contrastsValue = contrastsValue;
    this.imageNormal = imageNormal;
    this.labels = labels;
    this.llRemark = llRemark;
    this.remark = remark;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and the layout_ attributes on the XML root
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_report_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step records id before searching, so the exception below reports the first unmatched
      // view in this order.
      id = com.cyterio.inspectionkit.R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.contrastsValue;
      TextView contrastsValue = rootView.findViewById(id);
      if (contrastsValue == null) {
        break missingId;
      }

      // imageNormal is the only lookup here that uses the app's R. A view whose id came from the
      // other R class would not be found by this search.
      id = R.id.imageNormal;
      ImageView imageNormal = rootView.findViewById(id);
      if (imageNormal == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.labels;
      TextView labels = rootView.findViewById(id);
      if (labels == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.llRemark;
      // llRemark is bound as a LinearLayout; a different container type at this id fails with
      // ClassCastException instead of the missing-view message.
      LinearLayout llRemark = rootView.findViewById(id);
      if (llRemark == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.remark;
      TextView remark = rootView.findViewById(id);
      if (remark == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      return new DialogReportDescriptionBinding((LinearLayout) rootView, closeBtn, contrastsValue,
          imageNormal, labels, llRemark, remark, siteName);
    }
    // For example, with only remark absent, the message ends in id/remark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
