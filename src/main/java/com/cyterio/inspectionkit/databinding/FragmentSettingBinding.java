/*
 * Abstract data binding for fragment_setting that exposes the settings entries as final fields.
 * Most are TextViews; the ERP row is a LinearLayout holding a status dot and a status text. The
 * static inflate and bind overloads resolve the layout through ViewDataBinding using this layout
 * id, and those without a component use the default one.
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

public abstract class FragmentSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView about;

  @NonNull
  public final TextView accountCenter;

  @NonNull
  public final TextView changeCompany;

  @NonNull
  public final TextView clearCache;

  @NonNull
  public final TextView deviceManage;

  @NonNull
  public final LinearLayout erpIntegration;

  @NonNull
  public final View erpStatusDot;

  @NonNull
  public final TextView erpStatusText;

  @NonNull
  public final TextView inviteColleague;

  @NonNull
  public final TextView normalSetting;

  @NonNull
  public final TextView notificationSetting;

  @NonNull
  public final TextView obdDiagnose;

  @NonNull
  public final TextView shareApp;

  @NonNull
  public final TextView storeInfo;

  @NonNull
  public final TextView tvApp;

  @NonNull
  public final TextView userCenter;

  /**
   * Each reference is final and set only here. Callers must pass the views in this parameter
   * order, because most share the TextView type and a swapped pair would still compile.
   */
  protected FragmentSettingBinding(@Nullable final Object _bindingComponent,
      @NonNull final View _root, final int _localFieldCount, @NonNull final TextView about,
      @NonNull final TextView accountCenter, @NonNull final TextView changeCompany,
      @NonNull final TextView clearCache, @NonNull final TextView deviceManage,
      @NonNull final LinearLayout erpIntegration, @NonNull final View erpStatusDot,
      @NonNull final TextView erpStatusText, @NonNull final TextView inviteColleague,
      @NonNull final TextView normalSetting, @NonNull final TextView notificationSetting,
      @NonNull final TextView obdDiagnose, @NonNull final TextView shareApp,
      @NonNull final TextView storeInfo, @NonNull final TextView tvApp,
      @NonNull final TextView userCenter) {
    // The base constructor takes the local field count, which sets how many observables a subclass
    // may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.about = about;
    this.accountCenter = accountCenter;
    this.changeCompany = changeCompany;
    this.clearCache = clearCache;
    this.deviceManage = deviceManage;
    this.erpIntegration = erpIntegration;
    this.erpStatusDot = erpStatusDot;
    this.erpStatusText = erpStatusText;
    this.inviteColleague = inviteColleague;
    this.normalSetting = normalSetting;
    this.notificationSetting = notificationSetting;
    this.obdDiagnose = obdDiagnose;
    this.shareApp = shareApp;
    this.storeInfo = storeInfo;
    this.tvApp = tvApp;
    this.userCenter = userCenter;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Defaults the component, then defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Deprecated overload with an explicit component. attachToRoot controls whether the inflated
    // root joins root.
    return ViewDataBinding.<FragmentSettingBinding>inflateInternal(inflater, R.layout.fragment_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and no attach, so the caller adds the root view itself.
    return ViewDataBinding.<FragmentSettingBinding>inflateInternal(inflater, R.layout.fragment_setting, null, false, component);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Binds an already inflated view and casts the result to this type.
    return (FragmentSettingBinding)bind(component, view, R.layout.fragment_setting);
  }
}
