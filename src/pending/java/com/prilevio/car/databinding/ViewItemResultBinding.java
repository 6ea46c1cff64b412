/*
 * Binds the view_item_result layout to typed fields. inflate builds the view tree from the layout
 * and hands its root to bind, which looks up eight child views by id and wraps them, with the
 * root, in one immutable object. Callers reach the children through the public final fields and
 * the root through getRoot. If the layout lacks any of the eight ids, bind throws instead of
 * returning a partial binding.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ViewItemResultBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as LinearLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dataFrom;

  @NonNull
  public final TextView dataValue;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView explainBtn;

  @NonNull
  public final TextView label;

  @NonNull
  public final RelativeLayout llData;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView result;

  private ViewItemResultBinding(@NonNull LinearLayout rootView, @NonNull TextView dataFrom,
      @NonNull TextView dataValue, @NonNull TextView description, @NonNull TextView explainBtn,
      @NonNull TextView label, @NonNull RelativeLayout llData, @NonNull ProgressBar progress,
      @NonNull TextView result) {
    this.rootView = rootView;
    this.dataFrom = dataFrom;
    this.dataValue = dataValue;
    this.description = description;
    this.explainBtn = explainBtn;
    this.label = label;
    this.llData = llData;
    this.progress = progress;
    this.result = result;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false), so the returned root is not attached to any
   * parent.
   */
  @NonNull
  public static ViewItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so the inflater returns the
    // layout's own root, which bind needs. A non-null parent still supplies layout params.
    // Attaching happens through addView below, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_item_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemResultBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break out of this labeled block leaves id
    // naming the first view not found. For example, if dataFrom is present but dataValue is not,
    // the message names dataValue and the later ids are never checked.
    missingId: {
      id = R.id.dataFrom;
      TextView dataFrom = rootView.findViewById(R.id.dataFrom);
      if (dataFrom == null) {
        break missingId;
      }

      // dataFrom and progress resolve through com.prilevio.car.R, and the other six ids through
      // com.cyterio.inspectionkit.R.
      id = com.cyterio.inspectionkit.R.id.dataValue;
      TextView dataValue = rootView.findViewById(com.cyterio.inspectionkit.R.id.dataValue);
      if (dataValue == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.description;
      TextView description = rootView.findViewById(com.cyterio.inspectionkit.R.id.description);
      if (description == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.explainBtn;
      TextView explainBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.explainBtn);
      if (explainBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.label;
      TextView label = rootView.findViewById(com.cyterio.inspectionkit.R.id.label);
      if (label == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.ll_data;
      RelativeLayout llData = rootView.findViewById(com.cyterio.inspectionkit.R.id.ll_data);
      if (llData == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.result;
      TextView result = rootView.findViewById(com.cyterio.inspectionkit.R.id.result);
      if (result == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires the layout's root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ViewItemResultBinding((LinearLayout) rootView, dataFrom, dataValue, description,
          explainBtn, label, llData, progress, result);
    }
    // getResourceName turns the integer id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
