/*
 * Binds the layout for confirming the previous issues. Its root is a LinearLayout holding confirm
 * and edit buttons and the rv_old_issue list. Each inflate overload inflates without attaching,
 * adds the root to the parent if asked, and hands it to bind. bind fetches the three children by
 * id and builds the instance only when all three are present; otherwise it throws with the missing
 * id's resource name.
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
    // The parent supplies layout parameters only, because attaching is done separately; a true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_confirm_last_isuue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmLastIsuueBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // If edit_btn is the first missing view, id is R.id.edit_btn at the break, and
      // getResourceName turns it into the qualified name shown in the message.
      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      TextView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.rv_old_issue;
      RecyclerView rvOldIssue = ViewBindings.findChildViewById(rootView, id);
      if (rvOldIssue == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityConfirmLastIsuueBinding((LinearLayout) rootView, confirmBtn, editBtn,
          rvOldIssue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
