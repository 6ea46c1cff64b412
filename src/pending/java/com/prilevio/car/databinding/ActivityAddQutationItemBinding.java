/*
 * Binds the add-quotation-item layout, whose LinearLayout root carries a name input and a reason
 * input with their clear icons, add and confirm buttons, and a state label. Callers get an
 * instance from inflate, which loads the layout, optionally attaches it and then calls bind, or
 * from bind applied directly to an existing root. bind fills all seven public fields or throws, so
 * a returned binding never holds null views.
 */
package com.prilevio.car.databinding;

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

import com.prilevio.car.R;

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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddQutationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps control of attaching here; a null parent is fine
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_qutation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddQutationItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null result. id still holds that view's ID when control leaves the
    // labeled block, and the exception message is built from it.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.addBtn;
      TextView addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      // clearName and clearReason come from the app's R class, while the other IDs in this method
      // come from com.cyterio.inspectionkit.R.
      id = R.id.clearName;
      ImageView clearName = rootView.findViewById(id);
      if (clearName == null) {
        break missingId;
      }

      id = R.id.clearReason;
      ImageView clearReason = rootView.findViewById(id);
      if (clearReason == null) {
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

      id = com.cyterio.inspectionkit.R.id.reason;
      EditText reason = rootView.findViewById(id);
      if (reason == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the inflated root is some other view
      // type.
      return new ActivityAddQutationItemBinding((LinearLayout) rootView, addBtn, clearName,
          clearReason, confirmBtn, etName, reason, tvState);
    }
    // For example, if tvState is the only missing view, the first six lookups pass and the message
    // names tvState's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
