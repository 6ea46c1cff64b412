/*
 * Binds item_diagnostic_report: a LinearLayout root holding seven text and image views, a nested
 * LinearLayout and three RecyclerViews. inflate creates the tree and passes its root to bind, and
 * bind can also wrap a root inflated elsewhere. bind resolves all eleven children and builds the
 * instance only if none is missing; otherwise it throws with the missing resource's name. The
 * fields are final, so a binding stays tied to the tree it was built from.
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

public final class ItemDiagnosticReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adviceTv;

  @NonNull
  public final TextView codeTv;

  @NonNull
  public final TextView dealTv;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView levelIcon;

  /**
   * lldesc is a child LinearLayout found by id. It is separate from rootView, which is what
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout lldesc;

  @NonNull
  public final TextView name;

  /**
   * The three RecyclerViews are only located here; their adapters and layout managers are left for
   * the caller to set.
   */
  @NonNull
  public final RecyclerView rvProcess;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final RecyclerView troubleCodes;

  private ItemDiagnosticReportBinding(@NonNull LinearLayout rootView, @NonNull TextView adviceTv,
      @NonNull TextView codeTv, @NonNull TextView dealTv, @NonNull TextView description,
      @NonNull ImageView ivArrow, @NonNull ImageView levelIcon, @NonNull LinearLayout lldesc,
      @NonNull TextView name, @NonNull RecyclerView rvProcess, @NonNull RecyclerView rvResult,
      @NonNull RecyclerView troubleCodes) {
    this.rootView = rootView;
    this.adviceTv = adviceTv;
    this.codeTv = codeTv;
    this.dealTv = dealTv;
    this.description = description;
    this.ivArrow = ivArrow;
    this.levelIcon = levelIcon;
    this.lldesc = lldesc;
    this.name = name;
    this.rvProcess = rvProcess;
    this.rvResult = rvResult;
    this.troubleCodes = troubleCodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Hands back the outer LinearLayout root, not the nested lldesc.
    return rootView;
  }

  @NonNull
  public static ItemDiagnosticReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiagnosticReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_diagnostic_report, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent. The parent passed to the inflater above
      // only shapes the root's layout params.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiagnosticReportBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // Eleven lookups run in the order of the constructor's parameters and stop at the first null.
    missingId: {
      id = R.id.adviceTv;
      TextView adviceTv = rootView.findViewById(id);
      if (adviceTv == null) {
        break missingId;
      }

      id = R.id.codeTv;
      TextView codeTv = rootView.findViewById(id);
      if (codeTv == null) {
        break missingId;
      }

      id = R.id.dealTv;
      TextView dealTv = rootView.findViewById(id);
      if (dealTv == null) {
        break missingId;
      }

      // description, name, rvResult and troubleCodes use ids from the com.cyterio.inspectionkit
      // resource class. The remaining seven use this app's R.
      id = com.cyterio.inspectionkit.R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.levelIcon;
      ImageView levelIcon = rootView.findViewById(id);
      if (levelIcon == null) {
        break missingId;
      }

      id = R.id.lldesc;
      LinearLayout lldesc = rootView.findViewById(id);
      if (lldesc == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rvProcess;
      RecyclerView rvProcess = rootView.findViewById(id);
      if (rvProcess == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvResult;
      RecyclerView rvResult = rootView.findViewById(id);
      if (rvResult == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.troubleCodes;
      RecyclerView troubleCodes = rootView.findViewById(id);
      if (troubleCodes == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a LinearLayout; otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new ItemDiagnosticReportBinding((LinearLayout) rootView, adviceTv, codeTv, dealTv,
          description, ivArrow, levelIcon, lldesc, name, rvProcess, rvResult, troubleCodes);
    }
    // Example: if the first eight views resolve but rvProcess does not, id is this app's rvProcess
    // id and the error names it. rvResult and troubleCodes are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
