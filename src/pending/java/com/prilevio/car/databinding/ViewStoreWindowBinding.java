/*
 * Binds the view_store_window layout, a RelativeLayout holding one RecyclerView, to an immutable
 * holder. inflate creates the tree and passes its root to bind. bind finds rvLabels by id and
 * throws a NullPointerException naming that id when it is absent.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ViewStoreWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvLabels;

  private ViewStoreWindowBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rvLabels) {
    this.rootView = rootView;
    this.rvLabels = rvLabels;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStoreWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStoreWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so the layout's root, not the
    // parent, reaches bind. Passing true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.view_store_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStoreWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up through com.prilevio.car.R, unlike most ids in the other bindings of this
      // package.
      id = R.id.rvLabels;
      RecyclerView rvLabels = rootView.findViewById(R.id.rvLabels);
      if (rvLabels == null) {
        break missingId;
      }

      return new ViewStoreWindowBinding((RelativeLayout) rootView, rvLabels);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
