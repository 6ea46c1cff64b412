/*
 * Binds activity_diagnostic_jobs, a LinearLayout root with two TextViews and a RecyclerView.
 * inflate creates the tree, optionally adds it to a parent, and passes it to bind. bind looks up
 * addBtn, previewBtn and recycleView in that order and throws a NullPointerException with the
 * first missing id's resource name.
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

public final class ActivityDiagnosticJobsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView, like previewBtn; both ids must point to a TextView or a subclass.
   */
  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView previewBtn;

  @NonNull
  public final RecyclerView recycleView;

  private ActivityDiagnosticJobsBinding(@NonNull LinearLayout rootView, @NonNull TextView addBtn,
      @NonNull TextView previewBtn, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.previewBtn = previewBtn;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiagnosticJobsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiagnosticJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_diagnostic_jobs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiagnosticJobsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If previewBtn is missing, recycleView is never looked up and the exception names previewBtn.
    missingId: {
      id = R.id.addBtn;
      TextView addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.previewBtn;
      TextView previewBtn = rootView.findViewById(id);
      if (previewBtn == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type throws a
      // ClassCastException.
      return new ActivityDiagnosticJobsBinding((LinearLayout) rootView, addBtn, previewBtn,
          recycleView);
    }
    // Reached only through a break, and id then holds the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
