/*
 * Wraps the fragment_task_pre layout, a ScrollView root with one RecyclerView, in a binding
 * object. The inflate overloads create the tree and delegate to bind. bind finds the RecyclerView
 * by id and either returns the binding or throws an exception naming the missing id.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FragmentTaskPreBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView listDeviceSite;

  private FragmentTaskPreBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView listDeviceSite) {
    this.rootView = rootView;
    this.listDeviceSite = listDeviceSite;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskPreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskPreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_task_pre, parent, false);
    // parent must be non-null when attachToParent is true, since the inflater is told not to
    // attach and addView is called on parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskPreBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup breaks out of this block on null, leaving id set for the error message
    // below.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.listDeviceSite;
      RecyclerView listDeviceSite = (RecyclerView) rootView.findViewById(id);
      if (listDeviceSite == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new FragmentTaskPreBinding((ScrollView) rootView, listDeviceSite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
