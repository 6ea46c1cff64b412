/*
 * Declares typed references to the nineteen views of the statistics header layout as a data
 * binding. The constructor stores views that a subclass hands in, and StatisticsHeaderBindingImpl
 * is the concrete one shown here. The static inflate and bind entry points pass
 * R.layout.statistics_header and a binding component to ViewDataBinding helpers. The overloads
 * without a component use DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * overloads that take one.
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

public abstract class StatisticsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LineChart carsChart;

  @NonNull
  public final TextView carsCount;

  @NonNull
  public final LineChart dataChart;

  @NonNull
  public final LinearLayout dataGroup;

  @NonNull
  public final TextView dealCount;

  @NonNull
  public final ImageView iconDirection;

  @NonNull
  public final ImageView iconJobDerection;

  @NonNull
  public final LinearLayout llItem;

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
  public final TextView repairCount;

  @NonNull
  public final TextView role;

  @NonNull
  public final TextView techanName;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed local fields. The view
   * arguments are stored unchecked, in the order of the field declarations, so a subclass must
   * pass them in exactly this order.
   */
  protected StatisticsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, LineChart carsChart, TextView carsCount, LineChart dataChart,
      LinearLayout dataGroup, TextView dealCount, ImageView iconDirection,
      ImageView iconJobDerection, LinearLayout llItem, LinearLayout llRank, TextView mathCount,
      TextView mathJobCount, TextView mouthDescription, TextView mouthJobDescription,
      TextView paiming, TextView problemCount, TextView repairCount, TextView role,
      TextView techanName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.carsChart = carsChart;
    this.carsCount = carsCount;
    this.dataChart = dataChart;
    this.dataGroup = dataGroup;
    this.dealCount = dealCount;
    this.iconDirection = iconDirection;
    this.iconJobDerection = iconJobDerection;
    this.llItem = llItem;
    this.llRank = llRank;
    this.mathCount = mathCount;
    this.mathJobCount = mathJobCount;
    this.mouthDescription = mouthDescription;
    this.mouthJobDescription = mouthJobDescription;
    this.paiming = paiming;
    this.problemCount = problemCount;
    this.repairCount = repairCount;
    this.role = role;
    this.techanName = techanName;
  }

  @NonNull
  public static StatisticsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument overload, so both paths
    // inflate the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.statistics_header, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static StatisticsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.statistics_header and builds the binding for it through
    // DataBindingUtil with the given component. root and attachToRoot are passed on unchanged.
    return ViewDataBinding.<StatisticsHeaderBinding>inflateInternal(inflater, R.layout.statistics_header, root, attachToRoot, component);
  }

  @NonNull
  public static StatisticsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.statistics_header, null, false, component)
   */
  @NonNull
  @Deprecated
  public static StatisticsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the attaching form, but with no parent and no attachment, so the root view gets no
    // layout params from a parent.
    return ViewDataBinding.<StatisticsHeaderBinding>inflateInternal(inflater, R.layout.statistics_header, null, false, component);
  }

  @NonNull
  public static StatisticsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static StatisticsHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited static ViewDataBinding.bind(component, view, layoutId), not this class's
    // own overloads, because only that one takes the (Object, View, int) argument order. The
    // result is cast down to this type.
    return (StatisticsHeaderBinding)bind(component, view, R.layout.statistics_header);
  }
}
