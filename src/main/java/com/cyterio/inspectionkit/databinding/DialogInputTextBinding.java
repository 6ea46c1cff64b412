/*
 * Wraps the dialog_input_text layout in a typed holder whose fields are its root LinearLayout, a
 * confirm TextView and an EditText. Both inflate overloads inflate the layout and then call bind.
 * Callers can also pass an already inflated view straight to bind. bind finds each required child
 * by id and builds the holder once, so every field is fixed for the holder's lifetime.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class DialogInputTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText content;

  private DialogInputTextBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmBtn,
      @NonNull EditText content) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: inflates with no parent and no attachment, so the caller must add
   * getRoot() to a container or dialog.
   */
  @NonNull
  public static DialogInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and attached by hand afterwards. If attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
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

      // The cast assumes the layout's root is a LinearLayout. If it is not, this throws
      // ClassCastException even though both children were found.
      return new DialogInputTextBinding((LinearLayout) rootView, confirmBtn, content);
    }
    // getResourceName turns the integer id of the first missing child into its resource name, so
    // the message names the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
