/*
 * Declares the view fields and the fragment variable of the pre-check report layout and leaves
 * setFragment to a subclass. Each static inflate and bind overload goes into the ViewDataBinding
 * helpers with R.layout.fragment_pre_check_report. The non-deprecated overloads pass
 * DataBindingUtil's default component. Subclass constructors must supply every view in the
 * parameter order shown, and the final fields are set once per binding.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.PreCheckReportFragment;
import com.cyterio.inspectionkit.view.PropertyInfoView;
import com.cyterio.inspectionkit.view.RoundImageView;

public abstract class FragmentPreCheckReportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView carView;

  @NonNull
  public final ReportHeaderBinding header;

  @NonNull
  public final ImageView imgSignature;

  @NonNull
  public final LinearLayout llDashBoard;

  @NonNull
  public final RelativeLayout llFaced;

  @NonNull
  public final RoundImageView mainPic;

  @NonNull
  public final FrameLayout orderProtocol;

  @NonNull
  public final PropertyInfoView orderView;

  @NonNull
  public final RecyclerView rvDashboard;

  @NonNull
  public final RecyclerView rvFaced;

  @NonNull
  public final RecyclerView rvNormal;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title1;

  /**
   * Bindable, so changes to it can be announced to observers; it is read back through getFragment.
   */
  @Bindable
  protected PreCheckReportFragment mFragment;

  protected FragmentPreCheckReportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull ImageView carView, @NonNull ReportHeaderBinding header,
      @NonNull ImageView imgSignature, @NonNull LinearLayout llDashBoard,
      @NonNull RelativeLayout llFaced, @NonNull RoundImageView mainPic,
      @NonNull FrameLayout orderProtocol, @NonNull PropertyInfoView orderView,
      @NonNull RecyclerView rvDashboard, @NonNull RecyclerView rvFaced,
      @NonNull RecyclerView rvNormal, @NonNull TextView title, @NonNull TextView title1) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.carView = carView;
    this.header = header;
    this.imgSignature = imgSignature;
    this.llDashBoard = llDashBoard;
    this.llFaced = llFaced;
    this.mainPic = mainPic;
    this.orderProtocol = orderProtocol;
    this.orderView = orderView;
    this.rvDashboard = rvDashboard;
    this.rvFaced = rvFaced;
    this.rvNormal = rvNormal;
    this.title = title;
    this.title1 = title1;
  }

  /**
   * Abstract, so the concrete binding decides how storing the fragment marks bindings as dirty.
   */
  public abstract void setFragment(@Nullable PreCheckReportFragment fragment);

  @Nullable
  public PreCheckReportFragment getFragment() {
    // Returns null until setFragment has been given a fragment.
    return mFragment;
  }

  @NonNull
  public static FragmentPreCheckReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPreCheckReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attach set to false, so the inflated view is returned unattached.
    return ViewDataBinding.<FragmentPreCheckReportBinding>inflateInternal(inflater, R.layout.fragment_pre_check_report, null, false, component);
  }

  @NonNull
  public static FragmentPreCheckReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPreCheckReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. The binding is returned in either
    // case.
    return ViewDataBinding.<FragmentPreCheckReportBinding>inflateInternal(inflater, R.layout.fragment_pre_check_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPreCheckReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPreCheckReportBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from this layout. The cast assumes the view came from
    // fragment_pre_check_report.
    return (FragmentPreCheckReportBinding)bind(component, view, R.layout.fragment_pre_check_report);
  }
}
