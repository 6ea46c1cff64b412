/*
 * Wraps the inflated task-summary layout as a data-binding object. It holds a fixed public
 * reference to each view that has an id and one bindable TaskInfo variable. Callers get an
 * instance from one of the inflate overloads or from bind on an existing view; all of these route
 * through ViewDataBinding with the same layout resource. After that, callers set the task with
 * setTask. The subclass implementing setTask stores the task in mTask and schedules the views to
 * be refreshed from it, and getTask reads mTask back. The view fields are final and are filled
 * once in the constructor.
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

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.model.TaskInfo;

public abstract class ViewTaskBaseInfoBinding extends ViewDataBinding {
  /**
   * Each public view field is assigned exactly once in the constructor from the view array the
   * subclass resolves, so it holds the same view for the binding's whole lifetime and is never
   * reassigned.
   */
  @NonNull
  public final ImageView brandlogo;

  @NonNull
  public final ImageView callBtn;

  @NonNull
  public final TextView carDistance;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView copyMobile;

  @NonNull
  public final ImageView copyOrderNo;

  @NonNull
  public final ImageView copyPlateNo;

  @NonNull
  public final ImageView copyTaskNo;

  @NonNull
  public final ImageView copyVin;

  @NonNull
  public final TextView customMobile;

  @NonNull
  public final TextView detailBtn;

  @NonNull
  public final TextView estimatedFinishTime;

  @NonNull
  public final LinearLayout historyIssueBtn;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconQuotation;

  @NonNull
  public final TextView inStoreTime;

  @NonNull
  public final TextView issueNumber;

  @NonNull
  public final LinearLayout llCustomName;

  @NonNull
  public final LinearLayout llMobile;

  @NonNull
  public final LinearLayout llPlateNo;

  @NonNull
  public final LinearLayout llcode;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final LinearLayout mapDepot;

  @NonNull
  public final LinearLayout newOrderInfo;

  @NonNull
  public final ImageView openBtn;

  @NonNull
  public final LinearLayout orderInfo;

  @NonNull
  public final TextView plateNo;

  @NonNull
  public final LinearLayout productBtn;

  @NonNull
  public final TextView productLength;

  @NonNull
  public final RelativeLayout quotationBtn;

  @NonNull
  public final TextView quotationSize;

  @NonNull
  public final ImageView quotationTips;

  @NonNull
  public final LinearLayout recordBtn;

  @NonNull
  public final LinearLayout rlRemark;

  @NonNull
  public final LinearLayout rlTags;

  @NonNull
  public final LinearLayout rollbackBtn;

  @NonNull
  public final TextView serviceCount;

  @NonNull
  public final TextView serviceRecordTime;

  @NonNull
  public final LinearLayout taskProcessBtn;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView titleMark;

  @NonNull
  public final TextView updateOrderBtn;

  /**
   * The bound task is the only variable this binding tracks; it is written by the subclass's
   * setTask and returned unchanged by getTask, and it stays null until a task is set.
   */
  @Bindable
  protected TaskInfo mTask;

  /**
   * Receives the already-resolved views in a fixed parameter order and copies each into its
   * matching field; the caller must pass them in exactly this order, because most neighbouring
   * parameters share a type and a swap would still compile but bind the wrong view.
   */
  protected ViewTaskBaseInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView brandlogo, ImageView callBtn, TextView carDistance, TextView carName,
      TextView copyMobile, ImageView copyOrderNo, ImageView copyPlateNo, ImageView copyTaskNo,
      ImageView copyVin, TextView customMobile, TextView detailBtn, TextView estimatedFinishTime,
      LinearLayout historyIssueBtn, ImageView icon, ImageView iconQuotation, TextView inStoreTime,
      TextView issueNumber, LinearLayout llCustomName, LinearLayout llMobile,
      LinearLayout llPlateNo, LinearLayout llcode, ImageView mainPic, LinearLayout mapDepot,
      LinearLayout newOrderInfo, ImageView openBtn, LinearLayout orderInfo, TextView plateNo,
      LinearLayout productBtn, TextView productLength, RelativeLayout quotationBtn,
      TextView quotationSize, ImageView quotationTips, LinearLayout recordBtn,
      LinearLayout rlRemark, LinearLayout rlTags, LinearLayout rollbackBtn, TextView serviceCount,
      TextView serviceRecordTime, LinearLayout taskProcessBtn, TextView tips, TextView titleMark,
      TextView updateOrderBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandlogo = brandlogo;
    this.callBtn = callBtn;
    this.carDistance = carDistance;
    this.carName = carName;
    this.copyMobile = copyMobile;
    this.copyOrderNo = copyOrderNo;
    this.copyPlateNo = copyPlateNo;
    this.copyTaskNo = copyTaskNo;
    this.copyVin = copyVin;
    this.customMobile = customMobile;
    this.detailBtn = detailBtn;
    this.estimatedFinishTime = estimatedFinishTime;
    this.historyIssueBtn = historyIssueBtn;
    this.icon = icon;
    this.iconQuotation = iconQuotation;
    this.inStoreTime = inStoreTime;
    this.issueNumber = issueNumber;
    this.llCustomName = llCustomName;
    this.llMobile = llMobile;
    this.llPlateNo = llPlateNo;
    this.llcode = llcode;
    this.mainPic = mainPic;
    this.mapDepot = mapDepot;
    this.newOrderInfo = newOrderInfo;
    this.openBtn = openBtn;
    this.orderInfo = orderInfo;
    this.plateNo = plateNo;
    this.productBtn = productBtn;
    this.productLength = productLength;
    this.quotationBtn = quotationBtn;
    this.quotationSize = quotationSize;
    this.quotationTips = quotationTips;
    this.recordBtn = recordBtn;
    this.rlRemark = rlRemark;
    this.rlTags = rlTags;
    this.rollbackBtn = rollbackBtn;
    this.serviceCount = serviceCount;
    this.serviceRecordTime = serviceRecordTime;
    this.taskProcessBtn = taskProcessBtn;
    this.tips = tips;
    this.titleMark = titleMark;
    this.updateOrderBtn = updateOrderBtn;
  }

  /**
   * Implementations store the task in mTask and schedule a refresh of the views; null is accepted.
   */
  public abstract void setTask(@Nullable TaskInfo task);

  /**
   * Returns the last task passed to setTask, or null if none has been set.
   */
  @Nullable
  public TaskInfo getTask() {
    return mTask;
  }

  /**
   * Uses the library's default binding component and forwards to the four-argument overload, so
   * inflation, optional attachment to root and binding creation all happen in one place.
   */
  @NonNull
  public static ViewTaskBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the task-summary layout resource and returns its binding; attachToRoot has the usual
   * LayoutInflater meaning, and root may be null when nothing is to be attached.
   */
  @NonNull
  @Deprecated
  public static ViewTaskBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewTaskBaseInfoBinding>inflateInternal(inflater, R.layout.view_task_base_info, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent by passing the default component to the two-argument overload below.
   */
  @NonNull
  public static ViewTaskBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and no attachment, so the caller is responsible for adding the
   * returned root view to a hierarchy.
   */
  @NonNull
  @Deprecated
  public static ViewTaskBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewTaskBaseInfoBinding>inflateInternal(inflater, R.layout.view_task_base_info, null, false, component);
  }

  /**
   * Creates a binding for a view that was already inflated from this layout, using the default
   * component.
   */
  public static ViewTaskBaseInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to ViewDataBinding.bind with this layout's resource id and casts the result to this
   * binding type.
   */
  @Deprecated
  public static ViewTaskBaseInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewTaskBaseInfoBinding)bind(component, view, R.layout.view_task_base_info);
  }
}
