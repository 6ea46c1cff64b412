/*
 * Holds typed handles to the views of the fragment_add_order layout, plus three bindable variables
 * (fragment, fields, request) that the layout reads. You get an instance either from one of the
 * static inflate overloads, which inflate R.layout.fragment_add_order, or from bind on a view that
 * already exists. Both routes end in the ViewDataBinding base class, using either
 * DataBindingUtil's default component or one passed in. The view handles are final and set once in
 * the constructor. The three variables are read through plain getters and written through abstract
 * setters that a concrete subclass must implement.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wang.avi.AVLoadingIndicatorView;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.AddOrderFragment;
import com.cyterio.inspectionkit.model.OrderField;
import com.cyterio.inspectionkit.model.request.OrderRequest;
import com.cyterio.inspectionkit.view.RoundImageView;
import com.cyterio.inspectionkit.view.TroubleLightsView;

/**
 * Abstract because the setters that push variable changes into the views are left to a subclass;
 * this type only exposes view handles, getters and factory methods.
 */
public abstract class FragmentAddOrderBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final EditText carDistance;

  @NonNull
  public final TextView carName;

  /**
   * A nested binding for an included layout rather than a plain view; carService, creation and
   * customer each give access to the child views of their own layout.
   */
  @NonNull
  public final ViewOrderServiceBinding carService;

  @NonNull
  public final TextView carTips;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RelativeLayout coverView;

  @NonNull
  public final OrderCreationInfoBinding creation;

  @NonNull
  public final TextView creationType;

  @NonNull
  public final ViewOrderCustomerBinding customer;

  @NonNull
  public final FrameLayout errorTip;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final FrameLayout keyBoardView;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final TextView labelVin;

  @NonNull
  public final TextView lastTime;

  @NonNull
  public final TroubleLightsView lightsView;

  @NonNull
  public final RelativeLayout llNumber;

  @NonNull
  public final AVLoadingIndicatorView loadingView;

  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final EditText plateNo;

  @NonNull
  public final RelativeLayout rlCarName;

  @NonNull
  public final LinearLayout rlDash;

  @NonNull
  public final FrameLayout rlDashBoardPicture;

  @NonNull
  public final RelativeLayout rlFaced;

  @NonNull
  public final RelativeLayout rlMileage;

  @NonNull
  public final LinearLayout rlPreInspection;

  @NonNull
  public final ImageView scanNumberBtn;

  @NonNull
  public final ImageView scanVinBtn;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RoundImageView takeDashBoard;

  @NonNull
  public final TextView tvFaced;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final ImageView vehicleImg;

  @NonNull
  public final EditText vinNumber;

  @NonNull
  public final TextView vinTips;

  @Bindable
  protected AddOrderFragment mFragment;

  @Bindable
  protected OrderField mFields;

  @Bindable
  protected OrderRequest mRequest;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which uses it to size its tracking of
   * observed fields. Each view argument is stored unchanged, so callers must pass views in exactly
   * this parameter order or handles end up on the wrong widgets.
   */
  protected FragmentAddOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelBtn, EditText carDistance, TextView carName, ViewOrderServiceBinding carService,
      TextView carTips, TextView confirmBtn, RelativeLayout coverView, OrderCreationInfoBinding creation,
      TextView creationType, ViewOrderCustomerBinding customer, FrameLayout errorTip, ImageView ivQRCode,
      FrameLayout keyBoardView, TextView labelName, TextView labelVin, TextView lastTime,
      TroubleLightsView lightsView, RelativeLayout llNumber, AVLoadingIndicatorView loadingView,
      LinearLayout parentView, EditText plateNo, RelativeLayout rlCarName, LinearLayout rlDash,
      FrameLayout rlDashBoardPicture, RelativeLayout rlFaced, RelativeLayout rlMileage,
      LinearLayout rlPreInspection, ImageView scanNumberBtn, ImageView scanVinBtn,
      NestedScrollView scrollView, RoundImageView takeDashBoard, TextView tvFaced, TextView tvLabel,
      ImageView vehicleImg, EditText vinNumber, TextView vinTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.carDistance = carDistance;
    this.carName = carName;
    this.carService = carService;
    this.carTips = carTips;
    this.confirmBtn = confirmBtn;
    this.coverView = coverView;
    this.creation = creation;
    this.creationType = creationType;
    this.customer = customer;
    this.errorTip = errorTip;
    this.ivQRCode = ivQRCode;
    this.keyBoardView = keyBoardView;
    this.labelName = labelName;
    this.labelVin = labelVin;
    this.lastTime = lastTime;
    this.lightsView = lightsView;
    this.llNumber = llNumber;
    this.loadingView = loadingView;
    this.parentView = parentView;
    this.plateNo = plateNo;
    this.rlCarName = rlCarName;
    this.rlDash = rlDash;
    this.rlDashBoardPicture = rlDashBoardPicture;
    this.rlFaced = rlFaced;
    this.rlMileage = rlMileage;
    this.rlPreInspection = rlPreInspection;
    this.scanNumberBtn = scanNumberBtn;
    this.scanVinBtn = scanVinBtn;
    this.scrollView = scrollView;
    this.takeDashBoard = takeDashBoard;
    this.tvFaced = tvFaced;
    this.tvLabel = tvLabel;
    this.vehicleImg = vehicleImg;
    this.vinNumber = vinNumber;
    this.vinTips = vinTips;
  }

  /**
   * Accepts null, as does each of the other two setters; only the subclass decides how the new
   * value reaches the views.
   */
  public abstract void setFragment(@Nullable AddOrderFragment fragment);

  @Nullable
  public AddOrderFragment getFragment() {
    return mFragment;
  }

  public abstract void setFields(@Nullable OrderField fields);

  @Nullable
  public OrderField getFields() {
    return mFields;
  }

  public abstract void setRequest(@Nullable OrderRequest request);

  @Nullable
  public OrderRequest getRequest() {
    return mRequest;
  }

  @NonNull
  public static FragmentAddOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so that overload holds
    // the single inflation call for this parent-aware path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_add_order and attaches it to root only when attachToRoot
    // is true and root is non-null. It returns the binding already typed as this class.
    return ViewDataBinding.<FragmentAddOrderBinding>inflateInternal(inflater, R.layout.fragment_add_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root view comes back detached, and no
    // parent layout params are applied until it is added somewhere.
    return ViewDataBinding.<FragmentAddOrderBinding>inflateInternal(inflater, R.layout.fragment_add_order, null, false, component);
  }

  public static FragmentAddOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's tag matches fragment_add_order; binding a view from
    // another layout fails in the base class or here.
    return (FragmentAddOrderBinding)bind(component, view, R.layout.fragment_add_order);
  }
}
