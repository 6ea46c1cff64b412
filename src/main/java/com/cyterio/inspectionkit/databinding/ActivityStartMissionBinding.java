/*
 * Binds activity_start_mission, a LinearLayout root with one ImageView and six TextViews. Both
 * inflate overloads end in bind, which looks up the seven ids in declaration order. It returns a
 * binding only if all seven are present; otherwise it throws a NullPointerException naming the
 * first id not found. Every field is public, final and non-null once constructed.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * Binds activity_start_mission.
 */
public final class ActivityStartMissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView vehicleName;

  @NonNull
  public final TextView plateNo;

  @NonNull
  public final TextView year;

  @NonNull
  public final TextView carDistance;

  @NonNull
  public final TextView agentName;

  @NonNull
  public final TextView startBtn;

  private ActivityStartMissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage, @NonNull TextView vehicleName, @NonNull TextView plateNo, @NonNull TextView year, @NonNull TextView carDistance, @NonNull TextView agentName, @NonNull TextView startBtn) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.vehicleName = vehicleName;
    this.plateNo = plateNo;
    this.year = year;
    this.carDistance = carDistance;
    this.agentName = agentName;
    this.startBtn = startBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartMissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. The root is added to it below only when attachToParent
    // is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_start_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartMissionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id, so after a break the id left in place is the first missing
    // one. With year absent, for example, the lookups for ivImage, vehicleName and plateNo
    // succeed, and the message names R.id.year.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.vehicleName;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.plateNo;
      TextView plateNo = ViewBindings.findChildViewById(rootView, id);
      if (plateNo == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      id = R.id.carDistance;
      TextView carDistance = ViewBindings.findChildViewById(rootView, id);
      if (carDistance == null) {
        break missingId;
      }

      id = R.id.agentName;
      TextView agentName = ViewBindings.findChildViewById(rootView, id);
      if (agentName == null) {
        break missingId;
      }

      id = R.id.startBtn;
      TextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      // Reached only once all seven views were found. The cast requires the root to be a
      // LinearLayout.
      return new ActivityStartMissionBinding((LinearLayout) rootView, ivImage, vehicleName, plateNo, year, carDistance, agentName, startBtn);
    }
    // getResourceName converts the int id into its full resource name, which is joined to the
    // fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

