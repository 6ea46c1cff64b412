/*
 * Binds the diagnostic jobs list screen: a LinearLayout root containing add and preview buttons
 * and the recycle_view RecyclerView. inflate produces the view tree, and bind checks it by
 * resolving each of the three children by id. If one is missing, bind throws a
 * NullPointerException naming the first one absent. The resulting object lets the screen set click
 * listeners and the list adapter through typed fields.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityDiagnosticJobsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiagnosticJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives correct layout parameters; the explicit
    // addView then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_diagnostic_jobs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiagnosticJobsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // If recycle_view is absent, id holds R.id.recycle_view when the block is left, and that
      // name goes into the message.
      id = R.id.add_btn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.preview_btn;
      TextView previewBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewBtn == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // The cast holds only when the inflated root is a LinearLayout.
      return new ActivityDiagnosticJobsBinding((LinearLayout) rootView, addBtn, previewBtn,
          recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
