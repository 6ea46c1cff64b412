/*
 * Binds the activity_devices layout to typed fields for a confirm button, a RecyclerView, a
 * CustomRefresh and an XTabLayout, all found by id under a LinearLayout root. Every inflate path
 * ends in bind. bind either returns an instance with every field filled or throws, so a
 * constructed instance never has a null field.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.androidkun.xtablayout.XTabLayout;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.CustomRefresh;

public final class ActivityDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView list;

  /**
   * findChildViewById's result is cast to CustomRefresh on assignment, so a view of another class
   * under this id makes bind throw ClassCastException.
   */
  @NonNull
  public final CustomRefresh refresh;

  @NonNull
  public final XTabLayout tabLayout;

  private ActivityDevicesBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmBtn,
      @NonNull RecyclerView list, @NonNull CustomRefresh refresh,
      @NonNull XTabLayout tabLayout) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.list = list;
    this.refresh = refresh;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent's layout parameters apply without
    // attaching the view. attachToParent true then adds the view, and this needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, from confirmBtn to tabLayout. The first null breaks out with id
    // naming that view and skips the rest.
    missingId: {
      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.refresh;
      CustomRefresh refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      XTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ActivityDevicesBinding((LinearLayout) rootView, confirmBtn, list, refresh,
          tabLayout);
    }
    // Reached only after a break, so id is the missing view. It is turned into a resource name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
