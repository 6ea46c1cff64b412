/*
 * Gives typed access to the view_report_quotation layout: an arrow ImageView and the missionName
 * and totalFee TextViews under a LinearLayout root. The inflate overloads create the tree and
 * route it through bind. bind checks the three children in order, arrow then missionName then
 * totalFee, and throws at the first one absent.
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

public final class ViewReportQuotationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView missionName;

  @NonNull
  public final TextView totalFee;

  private ViewReportQuotationBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView missionName, @NonNull TextView totalFee) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.missionName = missionName;
    this.totalFee = totalFee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReportQuotationBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReportQuotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind always gets the layout root. Attachment, if asked for,
    // happens in the next step.
    View root = inflater.inflate(R.layout.view_report_quotation, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReportQuotationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so a break leaves it pointing at the child that was not
    // found.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.missionName;
      TextView missionName = ViewBindings.findChildViewById(rootView, id);
      if (missionName == null) {
        break missingId;
      }

      id = R.id.totalFee;
      TextView totalFee = ViewBindings.findChildViewById(rootView, id);
      if (totalFee == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout; the children have already been found
      // by then.
      return new ViewReportQuotationBinding((LinearLayout) rootView, arrow, missionName, totalFee);
    }
    // Example: a layout with arrow and missionName but no totalFee reaches here with id equal to
    // R.id.totalFee.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
