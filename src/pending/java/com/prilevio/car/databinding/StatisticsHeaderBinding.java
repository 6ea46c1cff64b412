/*
 * Binds the statistics_header layout: a LinearLayout root holding three RadioGroups, nine
 * RadioButtons and three more LinearLayouts, each exposed as a final field. Both inflate overloads
 * inflate the layout detached, optionally add it to the parent, then call bind. bind looks up
 * every child by id in a fixed order inside a labeled block; the first lookup that returns null
 * breaks out with that id still set, and the id is turned into its resource name for the
 * exception. Only when all fifteen lookups succeed is the root cast and the binding built.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class StatisticsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton custom;

  @NonNull
  public final RadioButton custom0;

  @NonNull
  public final RadioButton custom1;

  @NonNull
  public final RadioButton day;

  @NonNull
  public final RadioButton day0;

  @NonNull
  public final RadioButton day1;

  @NonNull
  public final RadioGroup group;

  @NonNull
  public final RadioButton mouth;

  @NonNull
  public final RadioButton mouth0;

  @NonNull
  public final RadioButton mouth1;

  @NonNull
  public final LinearLayout store;

  @NonNull
  public final RadioGroup storeGroup;

  @NonNull
  public final LinearLayout team;

  @NonNull
  public final LinearLayout team1;

  @NonNull
  public final RadioGroup userGroup;

  private StatisticsHeaderBinding(@NonNull LinearLayout rootView, @NonNull RadioButton custom,
      @NonNull RadioButton custom0, @NonNull RadioButton custom1, @NonNull RadioButton day,
      @NonNull RadioButton day0, @NonNull RadioButton day1, @NonNull RadioGroup group,
      @NonNull RadioButton mouth, @NonNull RadioButton mouth0, @NonNull RadioButton mouth1,
      @NonNull LinearLayout store, @NonNull RadioGroup storeGroup, @NonNull LinearLayout team,
      @NonNull LinearLayout team1, @NonNull RadioGroup userGroup) {
    this.rootView = rootView;
    this.custom = custom;
    this.custom0 = custom0;
    this.custom1 = custom1;
    this.day = day;
    this.day0 = day0;
    this.day1 = day1;
    this.group = group;
    this.mouth = mouth;
    this.mouth0 = mouth0;
    this.mouth1 = mouth1;
    this.store = store;
    this.storeGroup = storeGroup;
    this.team = team;
    this.team1 = team1;
    this.userGroup = userGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes this call return the layout root, which bind casts
    // to LinearLayout; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.statistics_header, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Reaching the end of this block means some lookup failed; a successful bind always returns
    // from inside it.
    missingId: {
      id = R.id.custom;
      RadioButton custom = rootView.findViewById(R.id.custom);
      if (custom == null) {
        break missingId;
      }

      id = R.id.custom0;
      RadioButton custom0 = rootView.findViewById(R.id.custom0);
      if (custom0 == null) {
        break missingId;
      }

      // If custom and custom0 were found but this lookup fails, id still holds R.id.custom1 and
      // the exception names only that view; later views are never searched.
      id = R.id.custom1;
      RadioButton custom1 = rootView.findViewById(R.id.custom1);
      if (custom1 == null) {
        break missingId;
      }

      id = R.id.day;
      RadioButton day = rootView.findViewById(R.id.day);
      if (day == null) {
        break missingId;
      }

      id = R.id.day0;
      RadioButton day0 = rootView.findViewById(R.id.day0);
      if (day0 == null) {
        break missingId;
      }

      id = R.id.day1;
      RadioButton day1 = rootView.findViewById(R.id.day1);
      if (day1 == null) {
        break missingId;
      }

      id = R.id.group;
      RadioGroup group = rootView.findViewById(R.id.group);
      if (group == null) {
        break missingId;
      }

      id = R.id.mouth;
      RadioButton mouth = rootView.findViewById(R.id.mouth);
      if (mouth == null) {
        break missingId;
      }

      id = R.id.mouth0;
      RadioButton mouth0 = rootView.findViewById(R.id.mouth0);
      if (mouth0 == null) {
        break missingId;
      }

      id = R.id.mouth1;
      RadioButton mouth1 = rootView.findViewById(R.id.mouth1);
      if (mouth1 == null) {
        break missingId;
      }

      // Unlike the rest, this id is taken from a different package's R class, and the layout must
      // use that same id for the lookup to succeed.
      id = com.cyterio.inspectionkit.R.id.store;
      LinearLayout store = rootView.findViewById(com.cyterio.inspectionkit.R.id.store);
      if (store == null) {
        break missingId;
      }

      id = R.id.storeGroup;
      RadioGroup storeGroup = rootView.findViewById(R.id.storeGroup);
      if (storeGroup == null) {
        break missingId;
      }

      id = R.id.team;
      LinearLayout team = rootView.findViewById(R.id.team);
      if (team == null) {
        break missingId;
      }

      id = R.id.team1;
      LinearLayout team1 = rootView.findViewById(R.id.team1);
      if (team1 == null) {
        break missingId;
      }

      id = R.id.userGroup;
      RadioGroup userGroup = rootView.findViewById(R.id.userGroup);
      if (userGroup == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded; a root that is not a LinearLayout
      // throws ClassCastException here rather than a missing-view error.
      return new StatisticsHeaderBinding((LinearLayout) rootView, custom, custom0, custom1, day, day0,
          day1, group, mouth, mouth0, mouth1, store, storeGroup, team, team1, userGroup);
    }
    // getResourceName yields the full "package:type/entry" form of the recorded id.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception is the only failure signal, and callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
