/*
 * Binds the report_footer_view layout, a LinearLayout containing the openBtn ImageView, the
 * rvProblem RecyclerView and the siteName TextView. bind looks the three up in that order and
 * wraps them with the root, or throws naming the first one missing. Both inflate overloads reach
 * bind with the freshly inflated tree.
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
    // The parent only supplies layout parameters; attaching is the addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.report_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFooterViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.openBtn;
      ImageView openBtn = rootView.findViewById(id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.rvProblem;
      RecyclerView rvProblem = rootView.findViewById(id);
      if (rvProblem == null) {
        break missingId;
      }

      // siteName comes from com.cyterio.inspectionkit.R while the first two ids come from this
      // package's R; each must match the id used in the layout.
      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires a LinearLayout root.
      return new ReportFooterViewBinding((LinearLayout) rootView, openBtn, rvProblem, siteName);
    }
    // id names the first missing view; for example, a layout without rvProblem reports that name,
    // and siteName is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
