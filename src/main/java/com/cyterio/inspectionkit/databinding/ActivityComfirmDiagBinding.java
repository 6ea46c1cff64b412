/*
 * Binds the diagnostic confirmation layout: a RelativeLayout root holding add and confirm buttons
 * and the rv_diags RecyclerView. inflate builds the view tree and passes its root to bind. bind
 * resolves each child by id and throws a NullPointerException naming the first one that is absent.
 * The fields give callers fixed references for wiring clicks and attaching an adapter to the list.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityComfirmDiagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView rvDiags;

  private ActivityComfirmDiagBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull TextView confirmBtn, @NonNull RecyclerView rvDiags) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.confirmBtn = confirmBtn;
    this.rvDiags = rvDiags;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComfirmDiagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComfirmDiagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and adding to it happens below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_comfirm_diag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComfirmDiagBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Checks run add_btn, confirm_btn, then rv_diags, and only the first missing id reaches the
      // message; with both buttons absent it reports add_btn.
      id = R.id.add_btn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.rv_diags;
      RecyclerView rvDiags = ViewBindings.findChildViewById(rootView, id);
      if (rvDiags == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with a ClassCastException.
      return new ActivityComfirmDiagBinding((RelativeLayout) rootView, addBtn, confirmBtn,
          rvDiags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
