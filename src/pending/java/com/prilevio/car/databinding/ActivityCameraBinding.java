/*
 * Data-binding class for the camera screen. Unlike the other bindings, it extends ViewDataBinding,
 * is abstract, and carries a bindable CameraActivity variable alongside twenty view fields for the
 * preview texture, shutter, record and confirm controls, and overlay labels. Every inflate and
 * bind overload passes R.layout.activity_camera into ViewDataBinding's inflateInternal or bind,
 * which build the concrete subclass for that layout. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(). The protected constructor stores the views its subclass
 * passes in.
 */
package com.prilevio.car.databinding;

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

import com.valnoro.jcamera.view.AutoFitTextureView;
import com.valnoro.jcamera.view.CircleProgressButton;
import com.prilevio.car.R;
import com.prilevio.car.activity.CameraActivity;

public abstract class ActivityCameraBinding extends ViewDataBinding {
  @NonNull
  public final ImageView carLogo;

  @NonNull
  public final ImageView iconFocus;

  @NonNull
  public final ImageView lightBtn;

  @NonNull
  public final ImageView mBack;

  @NonNull
  public final ImageView mBtnCancel;

  @NonNull
  public final ImageView mBtnOK;

  @NonNull
  public final ImageView mBtnPhoto;

  @NonNull
  public final CircleProgressButton mBtnRecord;

  @NonNull
  public final AutoFitTextureView mTextureView;

  @NonNull
  public final TextView mTvRecordTip;

  @NonNull
  public final TextView plateNo;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final LinearLayout rlMark;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final RelativeLayout rltop;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final FrameLayout stickerFragment;

  @NonNull
  public final TextView store;

  @NonNull
  public final TextView techanName;

  @NonNull
  public final TextView time;

  /**
   * Stays null until setActivity is called, and getActivity returns it as is, so callers must
   * handle null before then.
   */
  @Bindable
  protected CameraActivity mActivity;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields by it.
   * The twenty views are stored exactly as given, with no null checks here.
   */
  protected ActivityCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView carLogo, ImageView iconFocus, ImageView lightBtn, ImageView mBack,
      ImageView mBtnCancel, ImageView mBtnOK, ImageView mBtnPhoto, CircleProgressButton mBtnRecord,
      AutoFitTextureView mTextureView, TextView mTvRecordTip, TextView plateNo,
      RelativeLayout rlBottom, LinearLayout rlMark, RelativeLayout rlPreview, RelativeLayout rltop,
      TextView siteName, FrameLayout stickerFragment, TextView store, TextView techanName,
      TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carLogo = carLogo;
    this.iconFocus = iconFocus;
    this.lightBtn = lightBtn;
    this.mBack = mBack;
    this.mBtnCancel = mBtnCancel;
    this.mBtnOK = mBtnOK;
    this.mBtnPhoto = mBtnPhoto;
    this.mBtnRecord = mBtnRecord;
    this.mTextureView = mTextureView;
    this.mTvRecordTip = mTvRecordTip;
    this.plateNo = plateNo;
    this.rlBottom = rlBottom;
    this.rlMark = rlMark;
    this.rlPreview = rlPreview;
    this.rltop = rltop;
    this.siteName = siteName;
    this.stickerFragment = stickerFragment;
    this.store = store;
    this.techanName = techanName;
    this.time = time;
  }

  /**
   * Abstract, so the concrete subclass decides how the activity is stored in mActivity and applied
   * to the views.
   */
  public abstract void setActivity(@Nullable CameraActivity activity);

  @Nullable
  public CameraActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight through, so inflateInternal performs any attaching itself,
    // unlike the separate addView step in the ViewBinding classes.
    return ViewDataBinding.<ActivityCameraBinding>inflateInternal(inflater, R.layout.activity_camera, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root gets no parent-derived layout
    // parameters and starts detached.
    return ViewDataBinding.<ActivityCameraBinding>inflateInternal(inflater, R.layout.activity_camera, null, false, component);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind returning the binding built for
    // R.layout.activity_camera, so view must be the root of that layout.
    return (ActivityCameraBinding)bind(component, view, R.layout.activity_camera);
  }
}
