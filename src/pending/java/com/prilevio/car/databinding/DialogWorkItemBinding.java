/*
 * Binds the dialog_work_item layout: a `LinearLayout` root with three `TextView` children.
 * `inflate` creates the view tree from the resource, optionally attaches it, and passes the root
 * to `bind`. `bind` resolves the three ids in a fixed order and builds the binding only when all
 * exist. Otherwise it throws a `NullPointerException` naming the first id not found.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class DialogWorkItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final TextView finishBtn;

  /**
   * Private, so bindings are made only by `bind`, after every child has been checked.
   */
  private DialogWorkItemBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmBtn,
      @NonNull TextView editBtn, @NonNull TextView finishBtn) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.editBtn = editBtn;
    this.finishBtn = finishBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWorkItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWorkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root itself, which `bind` needs. Attaching is done by hand,
    // so `parent` must be non-null if `attachToParent` is true.
    View root = inflater.inflate(R.layout.dialog_work_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWorkItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // `findViewById` searches `rootView` and all descendants. The first lookup to come back null
      // ends the block with `id` still set to it.
      id = R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.editBtn;
      TextView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.finishBtn;
      TextView finishBtn = rootView.findViewById(id);
      if (finishBtn == null) {
        break missingId;
      }

      // The root cast requires a `LinearLayout` top element, or it throws `ClassCastException`.
      return new DialogWorkItemBinding((LinearLayout) rootView, confirmBtn, editBtn, finishBtn);
    }
    // With both `editBtn` and `finishBtn` missing, only `editBtn` is named, since the search stops
    // there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
