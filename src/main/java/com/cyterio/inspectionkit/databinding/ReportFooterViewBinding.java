/*
 * Binds report_footer_view to its openBtn image, its rvProblem RecyclerView and its siteName text,
 * under a LinearLayout root. inflate builds the views detached from any parent, attaches them only
 * if asked, and hands them to bind. bind resolves the three ids in order and throws on the first
 * one that is absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ReportFooterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView openBtn;

  @NonNull
  public final RecyclerView rvProblem;

  @NonNull
  public final TextView siteName;

  private ReportFooterViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView openBtn,
      @NonNull RecyclerView rvProblem, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.openBtn = openBtn;
    this.rvProblem = rvProblem;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps parent's layout parameters without adding the view.
    // The explicit addView below then runs only when attachToParent is true and parent is
    // non-null.
    View root = inflater.inflate(R.layout.report_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFooterViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order openBtn, rvProblem, siteName. If both rvProblem and siteName are
    // absent, only rvProblem is reported because the block is left at the first failure.
    missingId: {
      id = R.id.openBtn;
      ImageView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.rvProblem;
      RecyclerView rvProblem = ViewBindings.findChildViewById(rootView, id);
      if (rvProblem == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // Reaching this line means all three lookups returned views. The remaining risk is the cast,
      // which throws ClassCastException if the root is not a LinearLayout.
      return new ReportFooterViewBinding((LinearLayout) rootView, openBtn, rvProblem, siteName);
    }
    // getResourceName turns the numeric id left by the failed lookup into its readable
    // package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
