/*
 * Implements the task-summary binding by resolving 63 views into fixed slots. Slots 30 to 62 come
 * from the view-id table, and the remaining slots come from the layout's binding tags. It keeps a
 * dirty-flag word guarded by the object's lock: setTask sets bit 0x1 and invalidateAll sets bit
 * 0x2, and each of these asks the library for a rebind. When executeBindings runs, it takes and
 * clears the flags, reads every displayed value from the current TaskInfo, and derives the
 * visibility constants. It then writes the text and visibility into the views. No observable
 * fields are watched, so views change only after setTask or invalidateAll.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class ViewTaskBaseInfoBindingImpl extends ViewTaskBaseInfoBinding {

    /**
     * No included sub-layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to binding-array slots for views that are found by id rather than by
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 30 through 62 are assigned here; slots 0 through 29 belong to views the layout
        // marks with binding tags, and together they fill all 63 slots requested in the public
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.brandlogo, 30);
        sViewsWithIds.put(R.id.mainPic, 31);
        sViewsWithIds.put(R.id.ll_plateNo, 32);
        sViewsWithIds.put(R.id.orderInfo, 33);
        sViewsWithIds.put(R.id.new_order_info, 34);
        sViewsWithIds.put(R.id.copyPlateNo, 35);
        sViewsWithIds.put(R.id.detailBtn, 36);
        sViewsWithIds.put(R.id.copyOrderNo, 37);
        sViewsWithIds.put(R.id.copyTaskNo, 38);
        sViewsWithIds.put(R.id.copyVin, 39);
        sViewsWithIds.put(R.id.rl_remark, 40);
        sViewsWithIds.put(R.id.titleMark, 41);
        sViewsWithIds.put(R.id.rl_tags, 42);
        sViewsWithIds.put(R.id.inStoreTime, 43);
        sViewsWithIds.put(R.id.estimatedFinishTime, 44);
        sViewsWithIds.put(R.id.serviceRecordTime, 45);
        sViewsWithIds.put(R.id.openBtn, 46);
        sViewsWithIds.put(R.id.llcode, 47);
        sViewsWithIds.put(R.id.tips, 48);
        sViewsWithIds.put(R.id.taskProcessBtn, 49);
        sViewsWithIds.put(R.id.historyIssueBtn, 50);
        sViewsWithIds.put(R.id.issueNumber, 51);
        sViewsWithIds.put(R.id.mapDepot, 52);
        sViewsWithIds.put(R.id.quotationBtn, 53);
        sViewsWithIds.put(R.id.iconQuotation, 54);
        sViewsWithIds.put(R.id.quotationSize, 55);
        sViewsWithIds.put(R.id.quotationTips, 56);
        sViewsWithIds.put(R.id.productBtn, 57);
        sViewsWithIds.put(R.id.productLength, 58);
        sViewsWithIds.put(R.id.recordBtn, 59);
        sViewsWithIds.put(R.id.icon, 60);
        sViewsWithIds.put(R.id.serviceCount, 61);
        sViewsWithIds.put(R.id.rollbackBtn, 62);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * These private views have no public field and are reached only by executeBindings, which sets
     * their text or visibility from the task.
     */
    @NonNull
    private final android.widget.LinearLayout vinLayout;
    @NonNull
    private final android.widget.TextView chassisNoText;
    @NonNull
    private final android.widget.LinearLayout mileageLayout;
    @NonNull
    private final android.widget.TextView customerNameText;
    @NonNull
    private final android.widget.TextView cancelledLabel;
    @NonNull
    private final android.widget.TextView serviceAgentText;
    @NonNull
    private final android.widget.TextView remarkText;
    @NonNull
    private final android.widget.LinearLayout cancelledAtLayout;
    @NonNull
    private final android.widget.TextView canceledAtText;
    @NonNull
    private final android.widget.LinearLayout cancelReasonLayout;
    @NonNull
    private final android.widget.TextView cancelReasonText;
    @NonNull
    private final android.widget.LinearLayout finishedLayout;
    @NonNull
    private final android.widget.ImageView cancelledIcon;
    @NonNull
    private final android.widget.LinearLayout notCancelledLayout;
    @NonNull
    private final android.widget.TextView statusText;
    @NonNull
    private final android.widget.TextView timeoutText;
    @NonNull
    private final android.widget.FrameLayout contentFrame;
    @NonNull
    private final android.widget.TextView licensePlateText;
    @NonNull
    private final android.widget.TextView orderNoText;
    @NonNull
    private final android.widget.TextView taskNoText;

    /**
     * Resolves all views beneath the roots into an array of 63 slots, using the id table and the
     * layout's binding tags, and passes that array to the private constructor.
     */
    public ViewTaskBaseInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 63, sIncludes, sViewsWithIds));
    }
    /**
     * Splits the resolved view array into the public fields, through the superclass, and the
     * private fields below, then registers the binding and schedules its first pass.
     */
    private ViewTaskBaseInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Passes 0 as the local field count, since no observable fields are tracked. Each cast
        // picks a fixed slot; for example, brandlogo takes slot 30, the slot the id table assigns
        // to R.id.brandlogo, and plateNo takes tagged slot 1.
        super(bindingComponent, roots[0]
            , 0
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[44]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[51]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.TextView) bindings[58]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.TextView) bindings[55]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[45]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[7]
            );
        // Clearing the tag removes the binding marker that mapBindings used to locate the view, so
        // the view's tag is left free for other code.
        this.callBtn.setTag(null);
        this.carDistance.setTag(null);
        this.carName.setTag(null);
        this.copyMobile.setTag(null);
        this.customMobile.setTag(null);
        this.llCustomName.setTag(null);
        this.llMobile.setTag(null);
        // Slot 0 holds the layout's root RelativeLayout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.vinLayout = (android.widget.LinearLayout) bindings[10];
        this.vinLayout.setTag(null);
        this.chassisNoText = (android.widget.TextView) bindings[11];
        this.chassisNoText.setTag(null);
        this.mileageLayout = (android.widget.LinearLayout) bindings[12];
        this.mileageLayout.setTag(null);
        this.customerNameText = (android.widget.TextView) bindings[15];
        this.customerNameText.setTag(null);
        this.cancelledLabel = (android.widget.TextView) bindings[2];
        this.cancelledLabel.setTag(null);
        this.serviceAgentText = (android.widget.TextView) bindings[20];
        this.serviceAgentText.setTag(null);
        this.remarkText = (android.widget.TextView) bindings[21];
        this.remarkText.setTag(null);
        this.cancelledAtLayout = (android.widget.LinearLayout) bindings[22];
        this.cancelledAtLayout.setTag(null);
        this.canceledAtText = (android.widget.TextView) bindings[23];
        this.canceledAtText.setTag(null);
        this.cancelReasonLayout = (android.widget.LinearLayout) bindings[24];
        this.cancelReasonLayout.setTag(null);
        this.cancelReasonText = (android.widget.TextView) bindings[25];
        this.cancelReasonText.setTag(null);
        this.finishedLayout = (android.widget.LinearLayout) bindings[26];
        this.finishedLayout.setTag(null);
        this.cancelledIcon = (android.widget.ImageView) bindings[27];
        this.cancelledIcon.setTag(null);
        this.notCancelledLayout = (android.widget.LinearLayout) bindings[28];
        this.notCancelledLayout.setTag(null);
        this.statusText = (android.widget.TextView) bindings[29];
        this.statusText.setTag(null);
        this.timeoutText = (android.widget.TextView) bindings[3];
        this.timeoutText.setTag(null);
        this.contentFrame = (android.widget.FrameLayout) bindings[5];
        this.contentFrame.setTag(null);
        this.licensePlateText = (android.widget.TextView) bindings[6];
        this.licensePlateText.setTag(null);
        this.orderNoText = (android.widget.TextView) bindings[8];
        this.orderNoText.setTag(null);
        this.taskNoText = (android.widget.TextView) bindings[9];
        this.taskNoText.setTag(null);
        this.plateNo.setTag(null);
        this.updateOrderBtn.setTag(null);
        // Associates this binding with the root view(s), so a later bind or getBinding on the same
        // view finds this instance rather than creating another.
        setRootTag(roots);
        // Marks every binding dirty and schedules the first pass, so the views show the initial
        // null-task state before any task is set.
        invalidateAll();
    }

    /**
     * Overwrites the flags with the full-refresh bit 0x2 under the lock, then asks for a rebind;
     * executeBindings treats 0x2 the same as a task change because it tests the mask 0x3.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is set; the read is done under the same lock
     * that guards the writes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 10, the same id setTask passes to notifyPropertyChanged, and routes
     * it to setTask; any other id leaves the binding unchanged and returns false so callers can
     * detect an unknown variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setTask((com.cyterio.inspectionkit.model.TaskInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the task first, then sets bit 0x1 under the lock, so a pass that runs afterwards
     * reads the new task; passing null is allowed and resets the views to their defaults.
     */
    public void setTask(@Nullable com.cyterio.inspectionkit.model.TaskInfo Task) {
        this.mTask = Task;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners before the rebind is requested; the views themselves
        // update only when the scheduled pass runs.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Returns false because no observable objects are registered, so field changes inside a
     * TaskInfo never trigger a refresh; callers must call setTask again or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Applies the current task to the views in a single pass. Values are read only through the
     * TaskInfo getters and predicate methods, so what appears on screen depends entirely on those
     * methods at the moment the pass runs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a copy of the flags and clears them under the lock, so a setTask that arrives
        // during the pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at its default: null strings, false booleans and zero ints. These
        // defaults are what a null task produces.
        java.lang.String taskVehicleMileagePlusCarDistanceAndroidStringMileageKm = null;
        java.lang.String taskCarName = null;
        boolean taskHideMileage = false;
        java.lang.String taskServiceAgentName = null;
        java.lang.String taskRemark = null;
        int taskCancelledViewVISIBLEViewGONE = 0;
        java.lang.String taskChassisNo = null;
        java.lang.String taskCanceledAt = null;
        java.lang.String taskLicensePlateNo = null;
        boolean taskServer = false;
        int taskNotCancelledViewGONEViewVISIBLE = 0;
        boolean taskShowName = false;
        boolean taskHideVin = false;
        java.lang.String taskCancelReason = null;
        java.lang.String taskOrderNo = null;
        java.lang.String taskTaskNo = null;
        boolean taskTimeout = false;
        com.cyterio.inspectionkit.model.TaskInfo task = mTask;
        int taskFinishedViewGONEViewVISIBLE = 0;
        java.lang.String taskFinishedServiceString = null;
        java.lang.String taskCustomerName = null;
        boolean taskFinished = false;
        java.lang.String taskSecretMobile = null;
        int taskHideMileageViewGONEViewVISIBLE = 0;
        boolean taskShowMobile = false;
        int taskShowMobileViewVISIBLEViewGONE = 0;
        boolean taskCancelled = false;
        int taskServerViewVISIBLEViewGONE = 0;
        int taskHideVinViewGONEViewVISIBLE = 0;
        int taskShowNameViewVISIBLEViewGONE = 0;
        int taskTimeoutViewVISIBLEViewGONE = 0;

        // Work is done only when a task change (0x1) or a full invalidation (0x2) is pending; with
        // neither bit set the pass leaves the views untouched.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null task none of these reads happen, so every string stays null and
                // every condition is false. For example, the cancelled views end up GONE and the
                // not-cancelled layout ends up VISIBLE.
                if (task != null) {
                    // read task.vehicleName
                    taskCarName = task.getVehicleName();
                    // read task.cancelled()
                    taskCancelled = task.cancelled();
                    // read task.licensePlateNo
                    taskLicensePlateNo = task.getLicensePlateNo();
                    // read task.hideMileage()
                    taskHideMileage = task.hideMileage();
                    // read task.showMobile()
                    taskShowMobile = task.showMobile();
                    // read task.cancelReason
                    taskCancelReason = task.getCancelReason();
                    // read task.canceledAt
                    taskCanceledAt = task.getCanceledAt();
                    // read task.finished()
                    taskFinished = task.finished();
                    // read task.displayChassisNo()
                    taskChassisNo = task.displayChassisNo();
                    // read task.customerName
                    taskCustomerName = task.getCustomerName();
                    // read task.secretMobile()
                    taskSecretMobile = task.secretMobile();
                    // read task.vehicleMileage
                    taskVehicleMileagePlusCarDistanceAndroidStringMileageKm = task.getVehicleMileage();
                    // read task.remark
                    taskRemark = task.getRemark();
                    // read task.isTimeout()
                    taskTimeout = task.isTimeout();
                    // read task.taskNo
                    taskTaskNo = task.getTaskNo();
                    // read task.hideVin()
                    taskHideVin = task.hideVin();
                    // read task.serviceAgentName
                    taskServiceAgentName = task.getServiceAgentName();
                    // read task.orderNo
                    taskOrderNo = task.getOrderNo();
                    // read task.server()
                    taskServer = task.server();
                    // read task.showName()
                    taskShowName = task.showName();
                }
            // Each condition sets one of two extra bits in the local copy only, and mDirtyFlags is
            // unaffected. The visibility ints below are then derived: the cancelled, shown-mobile,
            // server, shown-name and timeout conditions give VISIBLE when true, and the hide and
            // finished conditions give GONE when true. The status text is picked from two literals
            // by the finished flag. The distance text is the mileage string with the
            // R.string.mileage_km text appended, so a mileage of "120" becomes "120" followed by
            // that resource text, and Java concatenation turns a null mileage into the text "null"
            // followed by the unit.
            if((dirtyFlags & 0x3L) != 0) {
                if(taskCancelled) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8000L;
                } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                }
            }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskHideMileage) {
                            dirtyFlags |= 0x20000L;
                    } else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskShowMobile) {
                            dirtyFlags |= 0x80000L;
                    } else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskFinished) {
                            dirtyFlags |= 0x220L;
                    } else {
                            dirtyFlags |= 0x110L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskTimeout) {
                            dirtyFlags |= 0x200000L;
                    } else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskHideVin) {
                            dirtyFlags |= 0x800L;
                    } else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskServer) {
                            dirtyFlags |= 0x2000L;
                    } else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskShowName) {
                            dirtyFlags |= 0x8L;
                    } else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // read taskCancelled ? View.VISIBLE : View.GONE
                    taskCancelledViewVISIBLEViewGONE = ((taskCancelled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read taskCancelled ? View.GONE : View.VISIBLE
                    taskNotCancelledViewGONEViewVISIBLE = ((taskCancelled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read taskHideMileage ? View.GONE : View.VISIBLE
                    taskHideMileageViewGONEViewVISIBLE = ((taskHideMileage) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read taskShowMobile ? View.VISIBLE : View.GONE
                    taskShowMobileViewVISIBLEViewGONE = ((taskShowMobile) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read taskFinished ? View.GONE : View.VISIBLE
                    taskFinishedViewGONEViewVISIBLE = ((taskFinished) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read taskFinished ? "完整报告" : "服务记录"
                    taskFinishedServiceString = ((taskFinished) ? ("完整报告") : ("服务记录"));
                    // read task.vehicleMileage + @string/mileage_km
                    taskVehicleMileagePlusCarDistanceAndroidStringMileageKm = (((taskVehicleMileagePlusCarDistanceAndroidStringMileageKm) + (carDistance.getResources().getString(R.string.mileage_km))));
                    // read task.hideVin() ? View.GONE : View.VISIBLE
                    taskHideVinViewGONEViewVISIBLE = ((taskHideVin) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read task.server() ? View.VISIBLE : View.GONE
                    taskServerViewVISIBLEViewGONE = ((taskServer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read task.showName() ? View.VISIBLE : View.GONE
                    taskShowNameViewVISIBLEViewGONE = ((taskShowName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read task.isTimeout() ? View.VISIBLE : View.GONE
                    taskTimeoutViewVISIBLEViewGONE = ((taskTimeout) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Writes all values in one block under the same mask as the reads, so every view shows
        // data taken from a single task snapshot.
        if ((dirtyFlags & 0x3L) != 0) {

            // The call button and the copy-mobile view share the server-derived visibility and
            // always appear or disappear together.
            this.callBtn.setVisibility(taskServerViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.carDistance, taskVehicleMileagePlusCarDistanceAndroidStringMileageKm);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.carName, taskCarName);
            this.copyMobile.setVisibility(taskServerViewVISIBLEViewGONE);
            // The mobile text shows task.secretMobile(), not a raw mobile getter, while llMobile's
            // visibility follows showMobile().
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customMobile, taskSecretMobile);
            this.llCustomName.setVisibility(taskShowNameViewVISIBLEViewGONE);
            this.llMobile.setVisibility(taskShowMobileViewVISIBLEViewGONE);
            this.vinLayout.setVisibility(taskHideVinViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chassisNoText, taskChassisNo);
            this.mileageLayout.setVisibility(taskHideMileageViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customerNameText, taskCustomerName);
            // One cancelled-derived value drives the cancelled label, the cancelled-at row, the
            // cancel-reason row and the cancelled icon, and notCancelledLayout gets the opposite
            // value, so exactly one of the two groups is visible.
            this.cancelledLabel.setVisibility(taskCancelledViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serviceAgentText, taskServiceAgentName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarkText, taskRemark);
            this.cancelledAtLayout.setVisibility(taskCancelledViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.canceledAtText, taskCanceledAt);
            this.cancelReasonLayout.setVisibility(taskCancelledViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelReasonText, taskCancelReason);
            // finishedLayout and updateOrderBtn both hide when the task is finished, and
            // statusText shows the finished-dependent literal.
            this.finishedLayout.setVisibility(taskFinishedViewGONEViewVISIBLE);
            this.cancelledIcon.setVisibility(taskCancelledViewVISIBLEViewGONE);
            this.notCancelledLayout.setVisibility(taskNotCancelledViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, taskFinishedServiceString);
            this.timeoutText.setVisibility(taskTimeoutViewVISIBLEViewGONE);
            // The license plate string is written to both licensePlateText and the public plateNo
            // view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.licensePlateText, taskLicensePlateNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNoText, taskOrderNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taskNoText, taskTaskNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.plateNo, taskLicensePlateNo);
            this.updateOrderBtn.setVisibility(taskFinishedViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
