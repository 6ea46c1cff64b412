/*
 * Binds the dialog_report_description layout to seven required views under a LinearLayout root:
 * two ImageViews, four TextViews and the LinearLayout ll_remark. inflate builds the tree and hands
 * its root to bind. bind looks up the seven IDs in a fixed order and creates an immutable binding
 * only when every one is found. A missing ID stops the search at that point and raises an
 * exception carrying its resource name.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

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
      @NonNull ImageView closeBtn, @NonNull TextView contrastsValue, @NonNull ImageView imageNormal,
      @NonNull TextView labels, @NonNull LinearLayout llRemark, @NonNull TextView remark,
      @NonNull TextView siteName) {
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's root, not the parent. A
    // non-null parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_report_description, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run in this order: closeBtn, contrastsValue, imageNormal, labels, ll_remark,
   * remark, siteName. If labels and siteName were both absent, the exception names labels, because
   * the block is left at the first gap.
   */
  @NonNull
  public static DialogReportDescriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.contrastsValue;
      TextView contrastsValue = ViewBindings.findChildViewById(rootView, id);
      if (contrastsValue == null) {
        break missingId;
      }

      id = R.id.imageNormal;
      ImageView imageNormal = ViewBindings.findChildViewById(rootView, id);
      if (imageNormal == null) {
        break missingId;
      }

      id = R.id.labels;
      TextView labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      id = R.id.ll_remark;
      // ll_remark must be a LinearLayout; a view of another type under that ID throws
      // ClassCastException on assignment.
      LinearLayout llRemark = ViewBindings.findChildViewById(rootView, id);
      if (llRemark == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new DialogReportDescriptionBinding((LinearLayout) rootView, closeBtn, contrastsValue,
          imageNormal, labels, llRemark, remark, siteName);
    }
    // Converts the int ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
