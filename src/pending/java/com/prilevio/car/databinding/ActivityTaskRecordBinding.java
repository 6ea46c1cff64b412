/*
 * Binds the activity_task_record layout: a ScrollView root holding three LinearLayout buttons and
 * a RecyclerView, each looked up by id in bind. inflate produces the tree from the layout resource
 * and then delegates to bind, so both routes check the same four children and fail the same way
 * when one is missing.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityTaskRecordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout codeBtn;

  @NonNull
  public final LinearLayout processBtn;

  @NonNull
  public final LinearLayout reportBtn;

  @NonNull
  public final RecyclerView rvItem;

  private ActivityTaskRecordBinding(@NonNull ScrollView rootView, @NonNull LinearLayout codeBtn,
      @NonNull LinearLayout processBtn, @NonNull LinearLayout reportBtn,
      @NonNull RecyclerView rvItem) {
    this.rootView = rootView;
    this.codeBtn = codeBtn;
    this.processBtn = processBtn;
    this.reportBtn = reportBtn;
    this.rvItem = rvItem;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent; nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_task_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskRecordBinding bind(@NonNull View rootView) {
    // Set before every lookup, so the exception after the block names the view whose lookup
    // returned null rather than one checked earlier.
    int id;
    missingId: {
      id = R.id.codeBtn;
      LinearLayout codeBtn = rootView.findViewById(id);
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.processBtn;
      LinearLayout processBtn = rootView.findViewById(id);
      if (processBtn == null) {
        break missingId;
      }

      id = R.id.reportBtn;
      LinearLayout reportBtn = rootView.findViewById(id);
      if (reportBtn == null) {
        break missingId;
      }

      // rvItem's id comes from com.cyterio.inspectionkit.R, while the three buttons use this
      // package's R.
      id = com.cyterio.inspectionkit.R.id.rvItem;
      RecyclerView rvItem = rootView.findViewById(id);
      if (rvItem == null) {
        break missingId;
      }

      // All four views were found; the root must be a ScrollView or this cast throws
      // ClassCastException.
      return new ActivityTaskRecordBinding((ScrollView) rootView, codeBtn, processBtn, reportBtn,
          rvItem);
    }
    // Reached only through break. It builds a message from the resource name of the last id
    // assigned and throws NullPointerException instead of returning a partly bound instance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
