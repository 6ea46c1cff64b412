/*
 * Gives typed access to the five TextViews of the view_report_mission_state layout: missionName,
 * readTips, sharedTips, startTips and unreadTips. Either inflate overload builds the tree from the
 * layout and passes its root to bind. bind finds each child by id in a fixed order and builds the
 * holder only when all five are present. The root must be a LinearLayout, and the holder keeps it
 * for getRoot.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ViewReportMissionStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView missionName;

  @NonNull
  public final TextView readTips;

  @NonNull
  public final TextView sharedTips;

  @NonNull
  public final TextView startTips;

  @NonNull
  public final TextView unreadTips;

  private ViewReportMissionStateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView missionName, @NonNull TextView readTips, @NonNull TextView sharedTips,
      @NonNull TextView startTips, @NonNull TextView unreadTips) {
    this.rootView = rootView;
    this.missionName = missionName;
    this.readTips = readTips;
    this.sharedTips = sharedTips;
    this.startTips = startTips;
    this.unreadTips = unreadTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReportMissionStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the view is not added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReportMissionStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout's root and not the parent.
    View root = inflater.inflate(R.layout.view_report_mission_state, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReportMissionStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Leaving this block by break skips the constructor and falls through to the throw below.
    // Reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.missionName;
      TextView missionName = ViewBindings.findChildViewById(rootView, id);
      if (missionName == null) {
        break missingId;
      }

      id = R.id.readTips;
      TextView readTips = ViewBindings.findChildViewById(rootView, id);
      if (readTips == null) {
        break missingId;
      }

      id = R.id.sharedTips;
      TextView sharedTips = ViewBindings.findChildViewById(rootView, id);
      if (sharedTips == null) {
        break missingId;
      }

      id = R.id.startTips;
      TextView startTips = ViewBindings.findChildViewById(rootView, id);
      if (startTips == null) {
        break missingId;
      }

      id = R.id.unreadTips;
      TextView unreadTips = ViewBindings.findChildViewById(rootView, id);
      if (unreadTips == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a LinearLayout therefore
      // fails with ClassCastException, not with the missing-view exception.
      return new ViewReportMissionStateBinding((LinearLayout) rootView, missionName, readTips,
          sharedTips, startTips, unreadTips);
    }
    // getResourceName turns the numeric id into its resource name for the message. Example: if
    // missionName is found but readTips is not, the exception names readTips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
