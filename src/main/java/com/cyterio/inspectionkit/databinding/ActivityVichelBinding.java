/*
 * Binds the activity_vichel layout, a LinearLayout root holding one RecyclerView. inflate creates
 * the tree and calls bind, which fetches rvModels by ID. If that view is absent, bind throws a
 * NullPointerException carrying the view's resource name.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityVichelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvModels;

  private ActivityVichelBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvModels) {
    this.rootView = rootView;
    this.rvModels = rvModels;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVichelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVichelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the root is added to the parent
    // here, which requires the parent to be non-null.
    View root = inflater.inflate(R.layout.activity_vichel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVichelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvModels;
      RecyclerView rvModels = ViewBindings.findChildViewById(rootView, id);
      if (rvModels == null) {
        break missingId;
      }

      return new ActivityVichelBinding((LinearLayout) rootView, rvModels);
    }
    // Reached only when the rvModels lookup breaks out, so id still holds R.id.rvModels and the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
