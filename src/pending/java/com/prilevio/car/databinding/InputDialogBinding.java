/*
 * Binds the input_dialog layout, whose LinearLayout root holds cancelBtn, confirmBtn, an EditText
 * named content and tips, to final fields. inflate creates the tree and passes its root to bind;
 * bind looks the four views up in that order and either builds the binding or throws a
 * NullPointerException naming the first one it could not find.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class InputDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  /**
   * The only editable view here; its text is read through this field, while the other three are
   * TextViews.
   */
  @NonNull
  public final EditText content;

  @NonNull
  public final TextView tips;

  private InputDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull EditText content, @NonNull TextView tips) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.content = content;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root, not the parent; adding happens
    // in the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.cancelBtn);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.confirmBtn);
      if (confirmBtn == null) {
        break missingId;
      }

      // content's id comes from com.prilevio.car.R; the other three come from
      // com.cyterio.inspectionkit.R.
      id = R.id.content;
      // If the view under this id is not an EditText, the assignment fails with ClassCastException
      // instead of the missing-view error.
      EditText content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tips;
      TextView tips = rootView.findViewById(com.cyterio.inspectionkit.R.id.tips);
      if (tips == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new InputDialogBinding((LinearLayout) rootView, cancelBtn, confirmBtn, content, tips);
    }
    // Only the first missing view is named, because the block is left at the first null lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
