/*
 * Binds the add-diagnostic layout, a RelativeLayout root with an add button, a clear icon, a
 * confirm button and a name input. Both inflate overloads load the layout and pass the new root to
 * bind. bind checks the four children in declaration order and either builds the binding or throws
 * NullPointerException naming the first absent ID.
 */
package com.prilevio.car.databinding;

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

import com.prilevio.car.R;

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
    // Inflation never attaches the view itself; attaching is a separate, optional step, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_diagnostic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDiagnosticBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so a failure at etName after three successes reports
    // etName rather than an earlier view.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.addBtn;
      TextView addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.clearBtn;
      ImageView clearBtn = rootView.findViewById(id);
      if (clearBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.etName;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout and throws ClassCastException
      // otherwise.
      return new ActivityAddDiagnosticBinding((RelativeLayout) rootView, addBtn, clearBtn,
          confirmBtn, etName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
