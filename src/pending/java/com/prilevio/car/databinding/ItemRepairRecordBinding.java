/*
 * Gives typed access to the item_repair_record layout, a ConstraintLayout root holding two
 * TextViews. The inflate overloads create the layout and delegate to bind, which looks up name and
 * then teamName by id. bind throws a NullPointerException naming the first id it cannot find.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemRepairRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView teamName;

  private ItemRepairRecordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull TextView teamName) {
    this.rootView = rootView;
    this.name = name;
    this.teamName = teamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRepairRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRepairRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent supplying only layout params. Attaching is done
    // afterwards, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_repair_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRepairRecordBinding bind(@NonNull View rootView) {
    int id;
    // id is stored before each lookup, so if name is found but teamName is not, the break leaves
    // id at R.id.teamName for the message.
    missingId: {
      // name's id comes from another package's R class, while teamName comes from this app's R.
      id = com.cyterio.inspectionkit.R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.teamName;
      TextView teamName = rootView.findViewById(id);
      if (teamName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemRepairRecordBinding((ConstraintLayout) rootView, name, teamName);
    }
    // Only reached through a break; getResourceName turns the failing id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
