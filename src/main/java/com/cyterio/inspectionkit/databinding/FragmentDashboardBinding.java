/*
 * Declares the typed view fields of the fragment_dashboard layout and its one bindable variable,
 * the DashboardFragment, and offers static factories that inflate or bind that layout. The
 * factories pass the layout id and the default binding component to the ViewDataBinding machinery,
 * which returns an instance of a concrete subclass. That subclass finds each view and passes it to
 * the protected constructor in a fixed order. Callers then set the fragment through setFragment,
 * so that click wiring follows on the next binding pass.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.DashboardFragment;

/** Typed handle on the fragment_dashboard layout, with the fragment it binds. */
public abstract class FragmentDashboardBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView avatar;

  @NonNull
  public final android.widget.TextView carName;

  @NonNull
  public final android.widget.TextView carNumber;

  @NonNull
  public final android.widget.RelativeLayout coverView;

  @NonNull
  public final android.widget.TextView editBtn;

  @NonNull
  public final android.widget.FrameLayout errorTip;

  @NonNull
  public final android.widget.ImageView ivImage;

  @NonNull
  public final com.cyterio.inspectionkit.view.TroubleLightsView lightsView;

  @NonNull
  public final com.wang.avi.AVLoadingIndicatorView loadingView;

  @NonNull
  public final com.cyterio.inspectionkit.view.RoundImageView mainPic;

  @NonNull
  public final android.widget.TextView roleName;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvLights;

  @NonNull
  public final android.widget.ImageView takePhoto;

  @NonNull
  public final android.widget.TextView troubleLight;

  @NonNull
  public final android.widget.TextView tvTips;

  @NonNull
  public final android.widget.TextView userName;

  /**
   * Current fragment. Only the subclass's setFragment writes it and getFragment reads it back, so
   * it is null until a fragment is set, and null again after null is set.
   */
  @Bindable
  protected DashboardFragment mFragment;

  /**
   * Stores the views found by the subclass, in the order its constructor lists them.
   * _localFieldCount goes on to ViewDataBinding for observed fields, and the subclass passes 0
   * here.
   */
  protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView avatar,
      android.widget.TextView carName,
      android.widget.TextView carNumber,
      android.widget.RelativeLayout coverView,
      android.widget.TextView editBtn,
      android.widget.FrameLayout errorTip,
      android.widget.ImageView ivImage,
      com.cyterio.inspectionkit.view.TroubleLightsView lightsView,
      com.wang.avi.AVLoadingIndicatorView loadingView,
      com.cyterio.inspectionkit.view.RoundImageView mainPic,
      android.widget.TextView roleName,
      androidx.recyclerview.widget.RecyclerView rvLights,
      android.widget.ImageView takePhoto,
      android.widget.TextView troubleLight,
      android.widget.TextView tvTips,
      android.widget.TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.carName = carName;
    this.carNumber = carNumber;
    this.coverView = coverView;
    this.editBtn = editBtn;
    this.errorTip = errorTip;
    this.ivImage = ivImage;
    this.lightsView = lightsView;
    this.loadingView = loadingView;
    this.mainPic = mainPic;
    this.roleName = roleName;
    this.rvLights = rvLights;
    this.takePhoto = takePhoto;
    this.troubleLight = troubleLight;
    this.tvTips = tvTips;
    this.userName = userName;
  }

  /**
   * Implemented by the subclass, which also marks the binding dirty and asks for a rebind, so the
   * click listeners follow the new fragment.
   */
  public abstract void setFragment(@Nullable DashboardFragment fragment);

  @Nullable
  public DashboardFragment getFragment() {
    return mFragment;
  }

  /**
   * Inflates through ViewDataBinding.inflateInternal with the default component. attachToRoot has
   * the usual LayoutInflater meaning, and root may be null when not attaching.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentDashboardBinding>inflateInternal(inflater, R.layout.fragment_dashboard, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the returned root gets no
    // layout params from a parent.
    return ViewDataBinding.<FragmentDashboardBinding>inflateInternal(inflater, R.layout.fragment_dashboard, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from fragment_dashboard; the cast assumes the view came from
   * that layout.
   */
  public static FragmentDashboardBinding bind(@NonNull View view) {
    return (FragmentDashboardBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_dashboard);
  }
}
