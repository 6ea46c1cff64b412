/*
 * Declares the abstract data-binding class for the job_data_view layout, with eighteen view fields
 * set once by the protected constructor. They range from the count, day and last-month labels to
 * the empty view, line, container and title. Each inflate and bind overload ends in a
 * ViewDataBinding helper with R.layout.job_data_view and a binding component; the non-deprecated
 * forms supply DataBindingUtil.getDefaultComponent(). A subclass must pass its views in the
 * constructor's parameter order.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

@SuppressWarnings("deprecation")
public abstract class JobDataViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView countChance;

  @NonNull
  public final TextView countConstructed;

  @NonNull
  public final TextView countQuoted;

  @NonNull
  public final TextView day1;

  @NonNull
  public final TextView day2;

  @NonNull
  public final TextView day3;

  @NonNull
  public final TextView day4;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final TextView lastMonthChance;

  @NonNull
  public final TextView lastMonthConstructed;

  @NonNull
  public final TextView lastMonthQuoted;

  @NonNull
  public final TextView lastMonthRank;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView moreBtn;

  @NonNull
  public final TextView rankNumber;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the view arguments
   * are stored unchanged, so their order must match the fields they fill.
   */
  protected JobDataViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countChance, TextView countConstructed, TextView countQuoted, TextView day1,
      TextView day2, TextView day3, TextView day4, LinearLayout emptyView, TextView jobName,
      TextView lastMonthChance, TextView lastMonthConstructed, TextView lastMonthQuoted,
      TextView lastMonthRank, View line, LinearLayout llParent, TextView moreBtn,
      TextView rankNumber, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countChance = countChance;
    this.countConstructed = countConstructed;
    this.countQuoted = countQuoted;
    this.day1 = day1;
    this.day2 = day2;
    this.day3 = day3;
    this.day4 = day4;
    this.emptyView = emptyView;
    this.jobName = jobName;
    this.lastMonthChance = lastMonthChance;
    this.lastMonthConstructed = lastMonthConstructed;
    this.lastMonthQuoted = lastMonthQuoted;
    this.lastMonthRank = lastMonthRank;
    this.line = line;
    this.llParent = llParent;
    this.moreBtn = moreBtn;
    this.rankNumber = rankNumber;
    this.title = title;
  }

  @NonNull
  public static JobDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JobDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it; with
    // attachToRoot false the root only lends layout params.
    return ViewDataBinding.<JobDataViewBinding>inflateInternal(inflater, R.layout.job_data_view, root, attachToRoot, component);
  }

  @NonNull
  public static JobDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated two-argument form with the default component, so both routes
    // inflate without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JobDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<JobDataViewBinding>inflateInternal(inflater, R.layout.job_data_view, null, false, component);
  }

  @NonNull
  public static JobDataViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JobDataViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base-class result and holds only when the view's layout is
    // job_data_view.
    return (JobDataViewBinding)bind(component, view, R.layout.job_data_view);
  }
}
