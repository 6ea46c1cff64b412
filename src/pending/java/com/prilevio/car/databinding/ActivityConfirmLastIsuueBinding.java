/*
 * Binds the layout for confirming previous issues: a LinearLayout root with confirm and edit
 * buttons and a RecyclerView of old issues. inflate builds R.layout.activity_confirm_last_isuue
 * and hands the root to bind, which fetches the three views in order and throws a
 * NullPointerException naming the first missing ID instead of returning a partly filled binding.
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

public final class ActivityConfirmLastIsuueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final RecyclerView rvOldIssue;

  private ActivityConfirmLastIsuueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmBtn, @NonNull TextView editBtn, @NonNull RecyclerView rvOldIssue) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.editBtn = editBtn;
    this.rvOldIssue = rvOldIssue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmLastIsuueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmLastIsuueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attachment follows only if attachToParent is true, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.activity_confirm_last_isuue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmLastIsuueBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that a break leaves it pointing at the view that was
    // not found.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.editBtn;
      TextView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvOldIssue;
      RecyclerView rvOldIssue = rootView.findViewById(id);
      if (rvOldIssue == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException, after all
      // lookups have passed.
      return new ActivityConfirmLastIsuueBinding((LinearLayout) rootView, confirmBtn, editBtn,
          rvOldIssue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
