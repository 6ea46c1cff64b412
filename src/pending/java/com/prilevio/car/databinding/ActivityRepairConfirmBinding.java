/*
 * Holds typed references to the repair-confirm layout's children: two TextViews, a RecyclerView
 * and an XTabLayout under a LinearLayout root. inflate creates the view tree from the layout
 * resource and delegates to bind. bind resolves the four children by id and either builds the
 * binding or throws a NullPointerException with the resource name of the first id not found. Since
 * the private constructor is only called from bind, no field of a returned binding is null.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.androidkun.xtablayout.XTabLayout;
import com.prilevio.car.R;

public final class ActivityRepairConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * This is the XTabLayout library type; a layout element with this id of another class makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final XTabLayout tabLayout;

  private ActivityRepairConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addBtn, @NonNull TextView confirmBtn,
      @NonNull RecyclerView recycleView, @NonNull XTabLayout tabLayout) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.confirmBtn = confirmBtn;
    this.recycleView = recycleView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the root is added with addView rather
    // than by the inflater.
    View root = inflater.inflate(R.layout.activity_repair_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairConfirmBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.addBtn;
      TextView addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // Checked last, so when several views are absent the exception names an earlier one, not
      // tabLayout.
      id = com.cyterio.inspectionkit.R.id.tabLayout;
      XTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ActivityRepairConfirmBinding((LinearLayout) rootView, addBtn, confirmBtn,
          recycleView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
