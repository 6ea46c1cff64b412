/*
 * Holds direct references to the four children of the add-diagnostic layout, whose root is a
 * RelativeLayout. Both inflate overloads end in bind. bind looks up each child by id and either
 * builds the instance or throws, naming the first child it could not find. Callers use getRoot as
 * the content view and use the public fields to reach the name field and the buttons without
 * further lookups.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityAddDiagnosticBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final ImageView clearBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText etName;

  private ActivityAddDiagnosticBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull ImageView clearBtn, @NonNull TextView confirmBtn, @NonNull EditText etName) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.clearBtn = clearBtn;
    this.confirmBtn = confirmBtn;
    this.etName = etName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the layout parameters come from it, but attachToRoot is false and
    // attaching is done by hand, so the returned root is the inflated layout in both cases. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_diagnostic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDiagnosticBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Lookups run in field order. If add_btn is found but clear_btn is not, id still holds
      // R.id.clear_btn at the break, so the message names clear_btn.
      id = R.id.add_btn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.clear_btn;
      ImageView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ActivityAddDiagnosticBinding((RelativeLayout) rootView, addBtn, clearBtn,
          confirmBtn, etName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
