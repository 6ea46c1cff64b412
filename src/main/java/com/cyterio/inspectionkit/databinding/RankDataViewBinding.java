/*
 * Declares the abstract data-binding type for rank_data_view, which holds the avatar ImageView and
 * the layout's thirteen TextViews as public final fields. Every inflate and bind overload ends in
 * a ViewDataBinding helper called with R.layout.rank_data_view. The non-deprecated forms fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones. The instance returned
 * comes from the library's inflateInternal or bind and is then treated as this type.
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

public abstract class RankDataViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView countConstructed;

  @NonNull
  public final TextView countInspection;

  @NonNull
  public final TextView countQuoted;

  @NonNull
  public final TextView lastMonthConstructed;

  @NonNull
  public final TextView lastMonthInspection;

  @NonNull
  public final TextView lastMonthQuoted;

  @NonNull
  public final TextView lastMonthRank;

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
   * Receives views that are already resolved and stores them unchanged. The component, root and
   * _localFieldCount go straight to the ViewDataBinding constructor, which keeps them for its own
   * bookkeeping.
   */
  protected RankDataViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView countConstructed, TextView countInspection, TextView countQuoted,
      TextView lastMonthConstructed, TextView lastMonthInspection, TextView lastMonthQuoted,
      TextView lastMonthRank, TextView rankNumber, TextView techanName, TextView timeFormat1,
      TextView timeFormat2, TextView timeFormat3, TextView timeFormat4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.countConstructed = countConstructed;
    this.countInspection = countInspection;
    this.countQuoted = countQuoted;
    this.lastMonthConstructed = lastMonthConstructed;
    this.lastMonthInspection = lastMonthInspection;
    this.lastMonthQuoted = lastMonthQuoted;
    this.lastMonthRank = lastMonthRank;
    this.rankNumber = rankNumber;
    this.techanName = techanName;
    this.timeFormat1 = timeFormat1;
    this.timeFormat2 = timeFormat2;
    this.timeFormat3 = timeFormat3;
    this.timeFormat4 = timeFormat4;
  }

  @NonNull
  public static RankDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component makes this call identical to the deprecated overload below
    // when that overload is given DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RankDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through unchanged to inflateInternal, so the parent is treated
    // the way LayoutInflater treats it for both layout parameters and attachment.
    return ViewDataBinding.<RankDataViewBinding>inflateInternal(inflater, R.layout.rank_data_view, root, attachToRoot, component);
  }

  @NonNull
  public static RankDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the component overload, which in turn inflates with no parent and no
    // attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RankDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the inflated root gets no layout parameters from a container, so a caller
    // adding it to a parent later must supply them.
    return ViewDataBinding.<RankDataViewBinding>inflateInternal(inflater, R.layout.rank_data_view, null, false, component);
  }

  public static RankDataViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RankDataViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The protected ViewDataBinding.bind resolves the binding for R.layout.rank_data_view and
    // returns the base type, hence the cast to this class.
    return (RankDataViewBinding)bind(component, view, R.layout.rank_data_view);
  }
}
