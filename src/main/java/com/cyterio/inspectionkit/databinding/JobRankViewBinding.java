/*
 * Declares the abstract data-binding class for the job_rank_view layout, holding fourteen views.
 * These are an avatar image and thirteen labels for counts, plan rates, ranks, last-month values,
 * a name and four time formats. The protected constructor passes component, root and local field
 * count to ViewDataBinding, then stores the views in parameter order. Inflation and binding go
 * through inflateInternal and the base bind with R.layout.job_rank_view, and the non-deprecated
 * overloads fill in DataBindingUtil.getDefaultComponent().
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

@SuppressWarnings("deprecation")
public abstract class JobRankViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView countConstructed;

  @NonNull
  public final TextView countPlanned;

  @NonNull
  public final TextView lastMonthConstructed;

  @NonNull
  public final TextView lastMonthPlanRate;

  @NonNull
  public final TextView lastMonthPlanned;

  @NonNull
  public final TextView lastMonthRank;

  @NonNull
  public final TextView planRate;

  @NonNull
  public final TextView rankNumber;

  @NonNull
  public final TextView techanName;

  @NonNull
  public final TextView timeFormat1;

  @NonNull
  public final TextView timeFormat2;

  @NonNull
  public final TextView timeFormat3;

  @NonNull
  public final TextView timeFormat4;

  /**
   * A subclass must pass the views in exactly this order; two swapped TextViews would compile and
   * fill the wrong fields.
   */
  protected JobRankViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView countConstructed, TextView countPlanned,
      TextView lastMonthConstructed, TextView lastMonthPlanRate, TextView lastMonthPlanned,
      TextView lastMonthRank, TextView planRate, TextView rankNumber, TextView techanName,
      TextView timeFormat1, TextView timeFormat2, TextView timeFormat3, TextView timeFormat4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.countConstructed = countConstructed;
    this.countPlanned = countPlanned;
    this.lastMonthConstructed = lastMonthConstructed;
    this.lastMonthPlanRate = lastMonthPlanRate;
    this.lastMonthPlanned = lastMonthPlanned;
    this.lastMonthRank = lastMonthRank;
    this.planRate = planRate;
    this.rankNumber = rankNumber;
    this.techanName = techanName;
    this.timeFormat1 = timeFormat1;
    this.timeFormat2 = timeFormat2;
    this.timeFormat3 = timeFormat3;
    this.timeFormat4 = timeFormat4;
  }

  @NonNull
  public static JobRankViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JobRankViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The new views are attached only when root is non-null and attachToRoot is true; otherwise a
    // non-null root only supplies layout params.
    return ViewDataBinding.<JobRankViewBinding>inflateInternal(inflater, R.layout.job_rank_view, root, attachToRoot, component);
  }

  @NonNull
  public static JobRankViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JobRankViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attaching, so the returned binding's root is the layout's own top
    // view, unattached.
    return ViewDataBinding.<JobRankViewBinding>inflateInternal(inflater, R.layout.job_rank_view, null, false, component);
  }

  @NonNull
  public static JobRankViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JobRankViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base result and holds only when the view was inflated from
    // job_rank_view.
    return (JobRankViewBinding)bind(component, view, R.layout.job_rank_view);
  }
}
