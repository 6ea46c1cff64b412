/*
 * Declares the view references and the dialog variable for the scan-vehicle layout, which uses
 * data binding rather than plain id lookup. The concrete subclass fills these fields from the
 * inflated tree and implements setDialog to react to the VehicleDialog. Every inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.dialog_scan_vehicle, and the library creates the concrete binding for that layout. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() through to the
 * deprecated ones.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.cyterio.inspectionkit.dialog.VehicleDialog;

public abstract class DialogScanVehicleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView brandlogo;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ImageView iconWechat;

  @NonNull
  public final TextView issueCount;

  @NonNull
  public final LinearLayout issues;

  @NonNull
  public final RelativeLayout llinfo;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView observedWX;

  @NonNull
  public final TextView plateNo;

  @NonNull
  public final TextView recordCount;

  @NonNull
  public final TextView reportBtn;

  @NonNull
  public final TextView rescanBtn;

  @NonNull
  public final TextView resultTips;

  @NonNull
  public final RecyclerView rvIssues;

  @NonNull
  public final RecyclerView rvNumber;

  @NonNull
  public final RecyclerView rvTaskRecord;

  @NonNull
  public final EditText vinNumber;

  @NonNull
  public final TextView vinTips;

  /**
   * The dialog object that the layout expressions read. It is written only by setDialog, which
   * also marks the binding dirty so that visibilities and click listeners are recomputed;
   * getDialog returns it unchanged.
   */
  @Bindable
  protected VehicleDialog mDialog;

  /**
   * _localFieldCount is the number of observable objects the subclass may register for change
   * callbacks; the view arguments are assigned in order to the public fields.
   */
  protected DialogScanVehicleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomBar, ImageView brandlogo, TextView carName, TextView confirmBtn,
      ImageView iconWechat, TextView issueCount, LinearLayout issues, RelativeLayout llinfo,
      ImageView mainPic, TextView observedWX, TextView plateNo, TextView recordCount,
      TextView reportBtn, TextView rescanBtn, TextView resultTips, RecyclerView rvIssues,
      RecyclerView rvNumber, RecyclerView rvTaskRecord, EditText vinNumber, TextView vinTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.brandlogo = brandlogo;
    this.carName = carName;
    this.confirmBtn = confirmBtn;
    this.iconWechat = iconWechat;
    this.issueCount = issueCount;
    this.issues = issues;
    this.llinfo = llinfo;
    this.mainPic = mainPic;
    this.observedWX = observedWX;
    this.plateNo = plateNo;
    this.recordCount = recordCount;
    this.reportBtn = reportBtn;
    this.rescanBtn = rescanBtn;
    this.resultTips = resultTips;
    this.rvIssues = rvIssues;
    this.rvNumber = rvNumber;
    this.rvTaskRecord = rvTaskRecord;
    this.vinNumber = vinNumber;
    this.vinTips = vinTips;
  }

  /**
   * The subclass stores the dialog in mDialog, sets its dirty bit and schedules a rebind.
   */
  public abstract void setDialog(@Nullable VehicleDialog Dialog);

  @Nullable
  public VehicleDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogScanVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which may be null when none was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScanVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogScanVehicleBinding>inflateInternal(inflater, R.layout.dialog_scan_vehicle, root, attachToRoot, component);
  }

  @NonNull
  public static DialogScanVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScanVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller has to place the returned root
    // itself.
    return ViewDataBinding.<DialogScanVehicleBinding>inflateInternal(inflater, R.layout.dialog_scan_vehicle, null, false, component);
  }

  @NonNull
  public static DialogScanVehicleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScanVehicleBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind returns the general ViewDataBinding type, hence the cast; the view is
    // expected to be the root of a tree inflated from dialog_scan_vehicle.
    return (DialogScanVehicleBinding)bind(component, view, R.layout.dialog_scan_vehicle);
  }
}
