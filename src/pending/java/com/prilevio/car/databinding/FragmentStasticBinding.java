/*
 * Holds typed references to the views of the fragment_stastic layout: a LinearLayout root, a
 * SmartRefreshLayout and a RecyclerView. Both inflate overloads build the view tree and pass it to
 * bind, and bind can also be called directly on a tree inflated elsewhere. bind finds each child
 * by id and throws if any is absent, so a returned binding never has a null field.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.prilevio.car.R;

public final class FragmentStasticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvJobCount;

  private FragmentStasticBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refresh, @NonNull RecyclerView rvJobCount) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.rvJobCount = rvJobCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStasticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStasticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply the root's layout params, and
    // the attach step then follows the caller's flag; parent must be non-null whenever
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_stastic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStasticBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the id that was not found. For example, if refresh is found but rvJobCount is not,
    // the message names rvJobCount's resource.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.refresh;
      SmartRefreshLayout refresh = (SmartRefreshLayout) rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvJobCount;
      RecyclerView rvJobCount = (RecyclerView) rootView.findViewById(id);
      if (rvJobCount == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentStasticBinding((LinearLayout) rootView, refresh, rvJobCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
