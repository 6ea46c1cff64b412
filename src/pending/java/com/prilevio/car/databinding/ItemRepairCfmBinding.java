/*
 * Gives typed access to the item_repair_cfm layout, a LinearLayout root holding an ImageView and a
 * TextView. The inflate overloads create the layout and pass its root to bind, which finds both
 * children by id. If either child is missing, bind throws a NullPointerException naming that id
 * instead of returning a partial binding.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemRepairCfmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkAll;

  @NonNull
  public final TextView siteName;

  private ItemRepairCfmBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkAll,
      @NonNull TextView siteName) {
    this.rootView = rootView;
    this.checkAll = checkAll;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRepairCfmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRepairCfmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only shapes layout params. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_repair_cfm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRepairCfmBinding bind(@NonNull View rootView) {
    int id;
    // checkAll is looked up before siteName, and id is set before each search, so on a break the
    // exception names whichever was missing first.
    missingId: {
      id = R.id.checkAll;
      ImageView checkAll = rootView.findViewById(id);
      if (checkAll == null) {
        break missingId;
      }

      // siteName's id comes from another package's R class rather than this app's R.
      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemRepairCfmBinding((LinearLayout) rootView, checkAll, siteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
