/*
 * Binds activity_devices, whose LinearLayout root holds a confirm TextView, a RecyclerView, a
 * SmartRefreshLayout and an XTabLayout, the last two from outside libraries. inflate creates the
 * tree and bind looks up the four views in order, returning a binding only when all four exist.
 * The fields are final and set once in the private constructor.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.prilevio.car.R;

public final class ActivityDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView list;

  /**
   * Typed as the SmartRefreshLayout class from the scwang refresh library, so the view with id
   * refresh must be that class or a subclass.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  /**
   * Typed as XTabLayout from the androidkun library; a layout that uses a different tab widget
   * under this id fails the cast in bind.
   */
  @NonNull
  public final XTabLayout tabLayout;

  private ActivityDevicesBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmBtn,
      @NonNull RecyclerView list, @NonNull SmartRefreshLayout refresh,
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
    // The layout is inflated without attaching; attaching is done by hand below, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The order is confirmBtn, list, refresh, tabLayout. If refresh is the first missing view,
    // tabLayout is never looked up and the message names refresh.
    missingId: {
      id = R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      XTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ActivityDevicesBinding((LinearLayout) rootView, confirmBtn, list, refresh,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
