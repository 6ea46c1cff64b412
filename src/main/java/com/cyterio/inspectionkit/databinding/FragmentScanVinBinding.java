/*
 * Binds ten views of the fragment_scan_vin layout: plain Views, layouts, ImageViews, a PhotoView
 * and a TextView. It also carries one bindable property that holds a ScanFragment. Subclasses set
 * the view fields through the protected constructor and must implement setFragment, while
 * getFragment reads the protected mFragment field directly. Every inflate and bind call resolves
 * to the fragment_scan_vin layout id through the data binding runtime, using the default component
 * unless one is passed.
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

import com.luck.picture.lib.photoview.PhotoView;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.ScanFragment;

public abstract class FragmentScanVinBinding extends ViewDataBinding {
  @NonNull
  public final View animLine;

  @NonNull
  public final LinearLayout cameraCropContainer;

  @NonNull
  public final RelativeLayout cameraOption;

  @NonNull
  public final ImageView cameraTake;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final FrameLayout cropView;

  @NonNull
  public final PhotoView previewImage;

  @NonNull
  public final ImageView rotateBtn;

  @NonNull
  public final LinearLayout scanView;

  @NonNull
  public final TextView tips;

  @Bindable
  protected ScanFragment mFragment;

  protected FragmentScanVinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View animLine, LinearLayout cameraCropContainer, RelativeLayout cameraOption,
      ImageView cameraTake, ImageView closeBtn, FrameLayout cropView, PhotoView previewImage,
      ImageView rotateBtn, LinearLayout scanView, TextView tips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animLine = animLine;
    this.cameraCropContainer = cameraCropContainer;
    this.cameraOption = cameraOption;
    this.cameraTake = cameraTake;
    this.closeBtn = closeBtn;
    this.cropView = cropView;
    this.previewImage = previewImage;
    this.rotateBtn = rotateBtn;
    this.scanView = scanView;
    this.tips = tips;
  }

  /**
   * Abstract, so each subclass decides how the new value is stored and which views are refreshed;
   * null is accepted.
   */
  public abstract void setFragment(@Nullable ScanFragment fragment);

  @Nullable
  public ScanFragment getFragment() {
    // Returns the field as it stands, which is null until a subclass assigns it.
    return mFragment;
  }

  @NonNull
  public static FragmentScanVinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the root is added to root; otherwise root only supplies layout
    // params, when it is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanVinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_scan_vin and returns the binding the runtime creates for
    // it.
    return ViewDataBinding.<FragmentScanVinBinding>inflateInternal(inflater, R.layout.fragment_scan_vin, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScanVinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanVinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach leave the root detached; the caller must add getRoot() to a
    // container.
    return ViewDataBinding.<FragmentScanVinBinding>inflateInternal(inflater, R.layout.fragment_scan_vin, null, false, component);
  }

  public static FragmentScanVinBinding bind(@NonNull View view) {
    // Delegates with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanVinBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, hence the cast to this type.
    return (FragmentScanVinBinding)bind(component, view, R.layout.fragment_scan_vin);
  }
}
