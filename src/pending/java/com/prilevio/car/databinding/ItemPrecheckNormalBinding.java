/*
 * Gives typed access to the item_precheck_normal layout, a RelativeLayout root holding one
 * TextView. The inflate overloads create the layout and delegate to bind, which finds the TextView
 * by id or throws a NullPointerException naming the id when it is missing.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemPrecheckNormalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView siteName;

  private ItemPrecheckNormalBinding(@NonNull RelativeLayout rootView, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrecheckNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrecheckNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. Passing parent only sets layout params, and a
    // true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_precheck_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrecheckNormalBinding bind(@NonNull View rootView) {
    int id;
    // Only siteName is checked, and its id comes from another package's R class, so the layout
    // must use that id for the lookup to succeed.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      // The root has to be a RelativeLayout; any other root type fails at this cast.
      return new ItemPrecheckNormalBinding((RelativeLayout) rootView, siteName);
    }
    // This is reached only through a break, when id still holds siteName's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
