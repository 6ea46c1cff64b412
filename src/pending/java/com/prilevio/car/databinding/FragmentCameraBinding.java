/*
 * Declares the data-binding class for the fragment_camera layout: seventeen views as final fields
 * plus one bindable variable, activity, typed CameraFragment. The static inflate and bind methods
 * hand the work to ViewDataBinding, which creates the concrete subclass registered for that
 * layout. The overloads without a component pass DataBindingUtil.getDefaultComponent(). The
 * subclass implements setActivity and reads mActivity when it binds.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnoro.jcamera.view.AutoFitTextureView;
import com.valnoro.jcamera.view.CircleProgressButton;
import com.prilevio.car.R;
import com.prilevio.car.fragment.CameraFragment;

public abstract class FragmentCameraBinding extends ViewDataBinding {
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
  public final LinearLayout rlMark;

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

  @Bindable
  protected CameraFragment mActivity;

  /**
   * _localFieldCount tells the base class how many observable objects this binding may register
   * for change notifications; the view arguments arrive already found by the subclass.
   */
  protected FragmentCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView carLogo, ImageView iconFocus, ImageView lightBtn, ImageView mBack,
      ImageView mBtnCancel, ImageView mBtnOK, ImageView mBtnPhoto, CircleProgressButton mBtnRecord,
      AutoFitTextureView mTextureView, TextView mTvRecordTip, TextView plateNo,
      LinearLayout rlMark, TextView siteName, FrameLayout stickerFragment, TextView store,
      TextView techanName, TextView time) {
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
    this.rlMark = rlMark;
    this.siteName = siteName;
    this.stickerFragment = stickerFragment;
    this.store = store;
    this.techanName = techanName;
    this.time = time;
  }

  /**
   * Implementations store the fragment in mActivity and schedule a rebind so the layout's
   * expressions see the new value.
   */
  public abstract void setActivity(@Nullable CameraFragment activity);

  @Nullable
  public CameraFragment getActivity() {
    return mActivity;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_camera, adding it to root when attachToRoot is true, and
    // returns the binding for the inflated layout rather than for root.
    return ViewDataBinding.<FragmentCameraBinding>inflateInternal(inflater, R.layout.fragment_camera, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent to supply layout parameters for the layout root.
    return ViewDataBinding.<FragmentCameraBinding>inflateInternal(inflater, R.layout.fragment_camera, null, false, component);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an already inflated fragment_camera layout; the binding is created
    // for that layout id and cast to this type.
    return (FragmentCameraBinding)bind(component, view, R.layout.fragment_camera);
  }
}
