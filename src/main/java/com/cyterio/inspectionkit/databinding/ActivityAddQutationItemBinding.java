/*
 * Gives typed, non-null access to the views of the activity_add_qutation_item layout, whose
 * top-level view is a LinearLayout. The inflate methods build the layout and delegate to bind.
 * bind resolves each required child by id in a fixed order and throws, naming the first view it
 * cannot find.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityAddQutationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final ImageView clearName;

  @NonNull
  public final ImageView clearReason;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText reason;

  @NonNull
  public final TextView tvState;

  private ActivityAddQutationItemBinding(@NonNull LinearLayout rootView, @NonNull TextView addBtn,
      @NonNull ImageView clearName, @NonNull ImageView clearReason, @NonNull TextView confirmBtn,
      @NonNull EditText etName, @NonNull EditText reason, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.clearName = clearName;
    this.clearReason = clearReason;
    this.confirmBtn = confirmBtn;
    this.etName = etName;
    this.reason = reason;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddQutationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root comes back unattached and
    // without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddQutationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the view is added to parent
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_add_qutation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddQutationItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing view exits this labeled block with id still set to that view's id, so the code
    // after the block can report it. A run that finds every view returns from inside the block and
    // never reaches that code.
    missingId: {
      id = R.id.addBtn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.clearName;
      ImageView clearName = ViewBindings.findChildViewById(rootView, id);
      if (clearName == null) {
        break missingId;
      }

      id = R.id.clearReason;
      ImageView clearReason = ViewBindings.findChildViewById(rootView, id);
      if (clearReason == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.reason;
      EditText reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityAddQutationItemBinding((LinearLayout) rootView, addBtn, clearName,
          clearReason, confirmBtn, etName, reason, tvState);
    }
    // For instance, if etName is absent, the message is "Missing required view with ID: " followed
    // by etName's resource name. The later lookups for reason and tvState are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
