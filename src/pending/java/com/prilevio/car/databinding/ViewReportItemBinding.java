/*
 * Binds the view_report_item layout to three TextView fields under a RelativeLayout root. inflate
 * builds the tree and forwards its root to bind. bind checks the three ids in order and either
 * returns the holder or throws a NullPointerException naming the first id it could not find.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ViewReportItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as TextView, so the view with this id in the layout must be a TextView or a subclass.
   * Otherwise the assignment from findViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView tvTitle;

  private ViewReportItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView icon,
      @NonNull TextView label, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReportItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon id is taken from androidx.media.R, while label and tvTitle come from
      // com.cyterio.inspectionkit.R. Each referenced id must be the one the layout actually uses,
      // or the lookup returns null and bind throws.
      id = androidx.media.R.id.icon;
      TextView icon = rootView.findViewById(androidx.media.R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.label;
      TextView label = rootView.findViewById(com.cyterio.inspectionkit.R.id.label);
      if (label == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(com.cyterio.inspectionkit.R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewReportItemBinding((RelativeLayout) rootView, icon, label, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
