/*
 * Binds a small input dialog layout with a LinearLayout root, a TextView used as the confirm
 * button and an EditText for the value. bind requires both children by id and otherwise throws
 * with the missing id's resource name. inflate always goes through bind.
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

public final class ValueInputDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText content;

  private ValueInputDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmBtn,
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

  @NonNull
  public static ValueInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValueInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only shapes layout params. With attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.value_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValueInputDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // confirmBtn is looked up as a TextView, not a Button. The view with this id only has to be
      // a TextView or a subclass of one.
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

      // The root is cast, not looked up, so a root that is not a LinearLayout fails here even
      // after both children are found.
      return new ValueInputDialogBinding((LinearLayout) rootView, confirmBtn, content);
    }
    // Only a break leads here. id then holds the id of confirmBtn or content, whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
