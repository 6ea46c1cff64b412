/*
 * Binds a dialog layout whose root LinearLayout holds a clear ImageView, a confirm TextView and a
 * content EditText. inflate builds the view tree unattached and calls bind, which resolves the
 * three views in that order and throws a NullPointerException naming the first missing id.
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

public final class DialogCustomInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText content;

  private DialogCustomInputBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClear,
      @NonNull TextView confirmBtn, @NonNull EditText content) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.confirmBtn = confirmBtn;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must show getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here; when attachToParent is true the root is added below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_custom_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomInputBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id at the first missing view, and the
    // later views are not searched.
    missingId: {
      id = R.id.btnClear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast holds only if the layout's top element is a LinearLayout; otherwise
      // ClassCastException is thrown.
      return new DialogCustomInputBinding((LinearLayout) rootView, btnClear, confirmBtn, content);
    }
    // Reached only after a break; the missing id's resource name completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
