/*
 * Holds typed references to the twelve views of the activity_share_qr_code layout and one bindable
 * ShareQrCodeActivity variable. The views are three image views, six text views, a LinearLayout, a
 * RelativeLayout and an AVLoadingIndicatorView. The static inflate and bind overloads either take
 * a component or pass DataBindingUtil's default one, and all of them end in ViewDataBinding, which
 * creates the concrete binding for this layout. The view fields are assigned once in the
 * constructor; the activity variable is written by the subclass's setActivity and read with
 * getActivity.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wang.avi.AVLoadingIndicatorView;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity;

public abstract class ActivityShareQrCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView continueBtn;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final LinearLayout llcode;

  @NonNull
  public final AVLoadingIndicatorView loadingView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tips1;

  /**
   * It is protected so the concrete subclass can assign it in setActivity, and it is null until
   * that method is called.
   */
  @Bindable
  protected ShareQrCodeActivity mActivity;

  protected ActivityShareQrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, TextView cancelBtn, TextView continueBtn, TextView emptyView,
      TextView info, ImageView ivQRCode, LinearLayout llcode, AVLoadingIndicatorView loadingView,
      RelativeLayout rlTitle, ImageView shareBtn, TextView tips, TextView tips1) {
    // _localFieldCount tells the base class how many observable local fields the subclass watches
    // for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.continueBtn = continueBtn;
    this.emptyView = emptyView;
    this.info = info;
    this.ivQRCode = ivQRCode;
    this.llcode = llcode;
    this.loadingView = loadingView;
    this.rlTitle = rlTitle;
    this.shareBtn = shareBtn;
    this.tips = tips;
    this.tips1 = tips1;
  }

  public abstract void setActivity(@Nullable ShareQrCodeActivity activity);

  @Nullable
  public ShareQrCodeActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityShareQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates activity_share_qr_code and returns its binding; root and
    // attachToRoot behave as in LayoutInflater.inflate.
    return ViewDataBinding.<ActivityShareQrCodeBinding>inflateInternal(inflater, R.layout.activity_share_qr_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This overload inflates with no parent and without attaching, so the caller places the
    // returned root itself.
    return ViewDataBinding.<ActivityShareQrCodeBinding>inflateInternal(inflater, R.layout.activity_share_qr_code, null, false, component);
  }

  public static ActivityShareQrCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareQrCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view of this layout that is already inflated; the result is cast because the base
    // method returns ViewDataBinding.
    return (ActivityShareQrCodeBinding)bind(component, view, R.layout.activity_share_qr_code);
  }
}
