/*
 * Supplies typed access to the views of the view_analytics_header layout for code that fills in or
 * reads that header. Callers get an instance from one of the static inflate or bind methods, which
 * hand the layout id to the data binding runtime. That runtime creates the concrete subclass, and
 * the subclass fills every public view field through the protected constructor. The fields are
 * final, so each one keeps the same view instance for the life of the binding. They cover two line
 * charts, several count and description text views, direction icons and the rank row.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.cyterio.inspectionkit.R;

/**
 * Abstract so that only the data binding runtime builds instances, through the concrete subclass
 * it selects for R.layout.view_analytics_header; callers only read the fields.
 */
public abstract class ViewAnalyticsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LineChart carsChart;

  @NonNull
  public final TextView carsCount;

  @NonNull
  public final TextView chooseBtn;

  @NonNull
  public final LinearLayout compareInfo;

  @NonNull
  public final TextView constructedCount;

  @NonNull
  public final LineChart dataChart;

  @NonNull
  public final LinearLayout dataGroup;

  @NonNull
  public final View emptyView;

  @NonNull
  public final View emptyView1;

  @NonNull
  public final ImageView iconDirection;

  @NonNull
  public final ImageView iconJobDeriction;

  @NonNull
  public final LinearLayout llRank;

  @NonNull
  public final TextView mathCount;

  @NonNull
  public final TextView mathJobCount;

  @NonNull
  public final TextView mouthDescription;

  @NonNull
  public final TextView mouthJobDescription;

  @NonNull
  public final TextView paiming;

  @NonNull
  public final TextView problemCount;

  @NonNull
  public final TextView quotedCount;

  @NonNull
  public final TextView rankTitle;

  @NonNull
  public final TextView role;

  @NonNull
  public final TextView techanName;

  /**
   * Views are taken strictly by position, in alphabetical order of field name, and many of them
   * share the TextView type; a subclass that passes two TextViews in the wrong order still
   * compiles but wires, for example, carsCount to the view that should be mathCount.
   */
  protected ViewAnalyticsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, LineChart carsChart, TextView carsCount, TextView chooseBtn,
      LinearLayout compareInfo, TextView constructedCount, LineChart dataChart,
      LinearLayout dataGroup, View emptyView, View emptyView1, ImageView iconDirection,
      ImageView iconJobDeriction, LinearLayout llRank, TextView mathCount, TextView mathJobCount,
      TextView mouthDescription, TextView mouthJobDescription, TextView paiming,
      TextView problemCount, TextView quotedCount, TextView rankTitle, TextView role,
      TextView techanName) {
    // _localFieldCount goes to the runtime, which sizes its table of observed fields from it; the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.carsChart = carsChart;
    this.carsCount = carsCount;
    this.chooseBtn = chooseBtn;
    this.compareInfo = compareInfo;
    this.constructedCount = constructedCount;
    this.dataChart = dataChart;
    this.dataGroup = dataGroup;
    this.emptyView = emptyView;
    this.emptyView1 = emptyView1;
    this.iconDirection = iconDirection;
    this.iconJobDeriction = iconJobDeriction;
    this.llRank = llRank;
    this.mathCount = mathCount;
    this.mathJobCount = mathJobCount;
    this.mouthDescription = mouthDescription;
    this.mouthJobDescription = mouthJobDescription;
    this.paiming = paiming;
    this.problemCount = problemCount;
    this.quotedCount = quotedCount;
    this.rankTitle = rankTitle;
    this.role = role;
    this.techanName = techanName;
  }

  @NonNull
  public static ViewAnalyticsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewAnalyticsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the runtime adds the inflated header to root, so root must then be
    // non-null.
    return ViewDataBinding.<ViewAnalyticsHeaderBinding>inflateInternal(inflater, R.layout.view_analytics_header, root, attachToRoot, component);
  }

  @NonNull
  public static ViewAnalyticsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so the root's layout params come only from the layout itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewAnalyticsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned header is detached until the
    // caller adds its root somewhere.
    return ViewDataBinding.<ViewAnalyticsHeaderBinding>inflateInternal(inflater, R.layout.view_analytics_header, null, false, component);
  }

  public static ViewAnalyticsHeaderBinding bind(@NonNull View view) {
    // For a view that has already been inflated from view_analytics_header; the default component
    // is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewAnalyticsHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime checks the view against the layout id and returns the matching binding, typed
    // here as this class.
    return (ViewAnalyticsHeaderBinding)bind(component, view, R.layout.view_analytics_header);
  }
}
