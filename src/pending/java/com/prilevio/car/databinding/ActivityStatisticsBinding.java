/*
 * Binds the activity_statistics layout: a LinearLayout root holding an MPAndroidChart BarChart and
 * three TextViews. Either inflate path ends in bind, which finds the four children by id in field
 * order. bind throws with the name of the first missing view, or returns a binding holding all
 * four.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.prilevio.car.R;

public final class ActivityStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarChart mBarChart;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvCarCount;

  @NonNull
  public final TextView tvUrgentSiteCount;

  private ActivityStatisticsBinding(@NonNull LinearLayout rootView, @NonNull BarChart mBarChart,
      @NonNull TextView time, @NonNull TextView tvCarCount, @NonNull TextView tvUrgentSiteCount) {
    this.rootView = rootView;
    this.mBarChart = mBarChart;
    this.time = time;
    this.tvCarCount = tvCarCount;
    this.tvUrgentSiteCount = tvUrgentSiteCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand on request.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the latest lookup, so after a break it names the view that was not
    // found.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.mBarChart;
      BarChart mBarChart = rootView.findViewById(com.cyterio.inspectionkit.R.id.mBarChart);
      if (mBarChart == null) {
        break missingId;
      }

      // This id is taken from androidx.media's R class, not the app's. The lookup therefore
      // succeeds only if the layout's time view carries that id.
      id = androidx.media.R.id.time;
      TextView time = rootView.findViewById(androidx.media.R.id.time);
      if (time == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvCarCount;
      TextView tvCarCount = rootView.findViewById(com.cyterio.inspectionkit.R.id.tvCarCount);
      if (tvCarCount == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvUrgentSiteCount;
      TextView tvUrgentSiteCount = rootView.findViewById(com.cyterio.inspectionkit.R.id.tvUrgentSiteCount);
      if (tvUrgentSiteCount == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityStatisticsBinding((LinearLayout) rootView, mBarChart, time, tvCarCount,
          tvUrgentSiteCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
