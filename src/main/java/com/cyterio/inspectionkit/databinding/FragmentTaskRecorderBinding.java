/*
 * Gives typed, non-null access to the refresh container, list and ViewStub of
 * fragment_task_recorder, which has a LinearLayout root. Inflation always goes through bind, which
 * checks the three IDs in order and throws a NullPointerException naming the first one it cannot
 * find, so a binding exists only for a complete tree.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.CustomRefresh;

@SuppressWarnings("unused")
public final class FragmentTaskRecorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRefresh refresh;

  @NonNull
  public final RecyclerView rvRecorder;

  /**
   * A plain ViewStub: after inflation it is no longer in the tree, so the inflated views are not
   * reached through this binding.
   */
  @NonNull
  public final ViewStub viewStub;

  private FragmentTaskRecorderBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRefresh refresh, @NonNull RecyclerView rvRecorder,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.rvRecorder = rvRecorder;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-built layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, since attaching there would return the parent. The
    // layout root is added by hand below and then bound.
    View root = inflater.inflate(R.layout.fragment_task_recorder, parent, false);
    // A true attachToParent with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskRecorderBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves the missing view's ID here.
    int id;
    missingId: {
      id = R.id.refresh;
      CustomRefresh refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rvRecorder;
      RecyclerView rvRecorder = ViewBindings.findChildViewById(rootView, id);
      if (rvRecorder == null) {
        break missingId;
      }

      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // Reached only when all three views were found. A root that is not a LinearLayout fails the
      // cast with a ClassCastException.
      return new FragmentTaskRecorderBinding((LinearLayout) rootView, refresh, rvRecorder,
          viewStub);
    }
    // Example: if rvRecorder is missing, refresh passes and the second lookup breaks, so the
    // message names rvRecorder's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
