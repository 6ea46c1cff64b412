/*
 * Implements the order-creation info binding by copying fields of an OrderRequest into the
 * layout's text views and switching six sections between VISIBLE and GONE. The constructor maps
 * the inflated hierarchy into a 46-slot array, hands the id-only views to the parent and keeps the
 * expression-bound views privately, then schedules a full rebind. setRequest marks the request
 * dirty and requests a rebind. executeBindings later takes and clears the dirty bits under the
 * object lock, derives every string and visibility from the one request, and writes them all in a
 * single pass. The four enum setters only store their values.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.enums.CarWashType;
import com.cyterio.inspectionkit.enums.OldPartType;
import com.cyterio.inspectionkit.enums.OrderReturnType;
import com.cyterio.inspectionkit.model.request.OrderRequest;
import com.cyterio.inspectionkit.model.request.ServerAgent;

public class ViewOrderCreationInfoBindingImpl extends ViewOrderCreationInfoBinding {

    /**
     * This layout has no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views that carry an id but no binding
        // expression; slots 0 to 24 hold views found by their binding tags. For example, R.id.back
        // lands in slot 38, which the constructor passes on as the back view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 25);
        sViewsWithIds.put(R.id.qrCode, 26);
        sViewsWithIds.put(R.id.ll_tags, 27);
        sViewsWithIds.put(R.id.ll_plateNo, 28);
        sViewsWithIds.put(R.id.copyPlateNo, 29);
        sViewsWithIds.put(R.id.ll_vin, 30);
        sViewsWithIds.put(R.id.copyVin, 31);
        sViewsWithIds.put(R.id.ll_vehicle_name, 32);
        sViewsWithIds.put(R.id.ll_mileage, 33);
        sViewsWithIds.put(R.id.rvRemark, 34);
        sViewsWithIds.put(R.id.ll_remark, 35);
        sViewsWithIds.put(R.id.rl_service_item, 36);
        sViewsWithIds.put(R.id.titleServer, 37);
        sViewsWithIds.put(R.id.back, 38);
        sViewsWithIds.put(R.id.rvItems, 39);
        sViewsWithIds.put(R.id.tv_customer_title, 40);
        sViewsWithIds.put(R.id.ll_customer_type, 41);
        sViewsWithIds.put(R.id.ll_customName, 42);
        sViewsWithIds.put(R.id.ll_mobile, 43);
        sViewsWithIds.put(R.id.callBtn, 44);
        sViewsWithIds.put(R.id.copyMobile, 45);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The mboundView fields from 1 to 23 are the views executeBindings writes besides
     * customMobile; each number is the view's slot in the bindings array.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.RelativeLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.RelativeLayout mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.RelativeLayout mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.RelativeLayout mboundView17;
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final android.widget.RelativeLayout mboundView19;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView20;
    @NonNull
    private final android.widget.TextView mboundView21;
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.TextView mboundView23;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.RelativeLayout mboundView9;
    // dirty flags: 0x1 = request changed, 0x20 = full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 46-element array, slots 0 to 45, using tags for bound
     * views and sViewsWithIds for id-only ones. The private constructor then unpacks that array.
     */
    public ViewOrderCreationInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private ViewOrderCreationInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields to watch, which matches
        // onFieldChange returning false. The slot order must follow the parent constructor's
        // parameter list; slot 24, for example, is customMobile, the one parent-declared view that
        // executeBindings also writes.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[38]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.RelativeLayout) bindings[36]
            , (androidx.recyclerview.widget.RecyclerView) bindings[39]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[40]
            );
        // Clearing the tag removes the binding marker that mapBindings used to find this view.
        this.customMobile.setTag(null);
        // Slot 0 is the root LinearLayout; it is untagged here and never written afterwards.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.RelativeLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.RelativeLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.RelativeLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.RelativeLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.RelativeLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        // Records this binding on root, so a later bind or DataBindingUtil.getBinding on the same
        // view finds this object.
        setRootTag(root);
        // Forces the first executeBindings to be a full pass, so every text and visibility is
        // written even before setRequest is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setRequest((com.cyterio.inspectionkit.model.request.OrderRequest) variable);
        }
        else if (9 == variableId) {
            setReserveType((com.cyterio.inspectionkit.enums.OrderReservationType) variable);
        }
        else if (11 == variableId) {
            setWashType((com.cyterio.inspectionkit.enums.CarWashType) variable);
        }
        else if (6 == variableId) {
            setOldPartType((com.cyterio.inspectionkit.enums.OldPartType) variable);
        }
        else if (2 == variableId) {
            setDeliveryType((com.cyterio.inspectionkit.enums.OrderReturnType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRequest(@Nullable com.cyterio.inspectionkit.model.request.OrderRequest Request) {
        this.mRequest = Request;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setReserveType(@Nullable com.cyterio.inspectionkit.enums.OrderReservationType ReserveType) {
        this.mReserveType = ReserveType;
    }
    @Override
    public void setWashType(@Nullable com.cyterio.inspectionkit.enums.CarWashType WashType) {
        this.mWashType = WashType;
    }
    @Override
    public void setOldPartType(@Nullable com.cyterio.inspectionkit.enums.OldPartType OldPartType) {
        this.mOldPartType = OldPartType;
    }
    @Override
    public void setDeliveryType(@Nullable com.cyterio.inspectionkit.enums.OrderReturnType DeliveryType) {
        this.mDeliveryType = DeliveryType;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step. A setRequest arriving while this
        // pass runs sets a fresh bit and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals sit outside the if so the apply block below can read them. Both blocks use
        // the same mask, so the values are always computed before they are written.
        java.lang.String requestShowMobileString = null;
        java.lang.String requestTagsTextString = null;
        java.lang.String requestInsuranceExpiryDateString = null;
        int carWashVisibility = 0;
        java.lang.String requestTxtCarWashString = null;
        int reservationVisibility = 0;
        java.lang.String requestIsReservedString = null;
        int oldPartVisibility = 0;
        java.lang.String requestNeedOldPartString = null;
        int deliveryVisibility = 0;
        java.lang.String requestNeedDeliveryString = null;
        int estimatedFinishTimeVisibility = 0;
        java.lang.String requestGetLicensePlateNoString = null;
        java.lang.String requestEstimatedFinishTimeString = null;
        java.lang.String requestRemarkTextString = null;
        java.lang.String requestCustomerTypeTextString = null;
        java.lang.String requestCustomerNameTextString = null;
        java.lang.String requestDisplayChassisNoString = null;
        java.lang.String requestVehicleNameString = null;
        java.lang.String requestVehicleMileageString = null;
        java.lang.String requestGetLicensePlateNoTimestampString = null;
        java.lang.String requestServiceAgentNameString = null;
        java.lang.String requestGetStoreNameString = null;
        int expiryDateVisibility = 0;

        // Read once into a local, so the whole pass uses one request even if setRequest replaces
        // the field in the meantime.
        OrderRequest request = mRequest;

        // 0x21 combines the request-changed bit 0x1 and the full-rebind bit 0x20, and either one
        // recomputes every value. Example: after setRequest the flags are 0x1, and 0x1 & 0x21 =
        // 0x1, so the block runs.
        if ((dirtyFlags & 0x21L) != 0) {
            boolean requestShowReservation = false;
            java.lang.Integer requestReturnType = null;
            java.lang.Long requestVehicleMileage = null;
            boolean requestHasExpiryDate = false;
            ServerAgent requestSource = null;
            java.lang.Integer requestCarwashType = null;
            java.lang.Integer requestOldPartDisposalType = null;

            // With a null request every getter is skipped. The strings stay null and the boolean
            // flags stay false, so the reservation and expiry sections end up GONE.
            if (request != null) {
                requestShowReservation = request.showReservation();
                requestReturnType = request.getReturnType();
                requestGetLicensePlateNoString = request.getLicensePlateNo();
                requestDisplayChassisNoString = request.displayChassisNo();
                requestTagsTextString = request.tagsText();
                requestEstimatedFinishTimeString = request.getEstimatedFinishTime();
                requestVehicleMileage = request.getVehicleMileage();
                requestTxtCarWashString = request.txtCarWash();
                requestRemarkTextString = request.remarkText();
                requestShowMobileString = request.showMobile();
                requestVehicleNameString = request.getVehicleName();
                requestCustomerTypeTextString = request.customerTypeText();
                requestNeedDeliveryString = request.needDelivery();
                requestHasExpiryDate = request.hasExpiryDate();
                requestCarwashType = request.getCarwashType();
                requestGetLicensePlateNoTimestampString = request.getLicensePlateNoTimestamp();
                requestCustomerNameTextString = request.customerNameText();
                requestNeedOldPartString = request.needOldPart();
                requestGetStoreNameString = request.getStoreName();
                requestInsuranceExpiryDateString = request.getInsuranceExpiryDate();
                requestOldPartDisposalType = request.getOldPartDisposalType();
                requestSource = request.getSource();
                requestIsReservedString = request.isReserved();
            }
            if((dirtyFlags & 0x21L) != 0) {
                if(requestShowReservation) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x21L) != 0) {
                if(requestHasExpiryDate) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            // Reservation and expiry visibility come straight from the request's two boolean
            // flags.
            reservationVisibility = requestShowReservation ? View.VISIBLE : View.GONE;
            // The raw integer codes, which may be null, become enum values through each enum's
            // fromCode; below, only the comparison with None matters.
            OrderReturnType returnType = OrderReturnType.Companion.fromCode(requestReturnType);
            // Only a null finish time hides the finish-time row.
            boolean noEstimatedFinishTime = requestEstimatedFinishTimeString == null;
            // safeUnbox turns a null mileage into 0, so a request without mileage shows 0 rather
            // than failing. Example: 12345L becomes the text 12345.
            long requestVehicleMileageLong = ViewDataBinding.safeUnbox(requestVehicleMileage);
            expiryDateVisibility = requestHasExpiryDate ? View.VISIBLE : View.GONE;
            CarWashType carWashType = CarWashType.Companion.fromCode(requestCarwashType);
            OldPartType oldPartType = OldPartType.Companion.fromCode(requestOldPartDisposalType);
            if((dirtyFlags & 0x21L) != 0) {
                if(noEstimatedFinishTime) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            // A request without a source leaves the service-agent text null.
            requestServiceAgentNameString = requestSource != null ? requestSource.getServiceAgentName() : null;
            // The delivery, car-wash and old-part rows are each hidden only when their enum equals
            // None; any other value shows the row.
            boolean noReturn = returnType == OrderReturnType.None;
            estimatedFinishTimeVisibility = noEstimatedFinishTime ? View.GONE : View.VISIBLE;
            requestVehicleMileageString = java.lang.String.valueOf(requestVehicleMileageLong);
            boolean noCarWash = carWashType == CarWashType.None;
            boolean noOldPart = oldPartType == OldPartType.None;
            if((dirtyFlags & 0x21L) != 0) {
                if(noReturn) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x21L) != 0) {
                if(noCarWash) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x21L) != 0) {
                if(noOldPart) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            deliveryVisibility = noReturn ? View.GONE : View.VISIBLE;
            carWashVisibility = noCarWash ? View.GONE : View.VISIBLE;
            oldPartVisibility = noOldPart ? View.GONE : View.VISIBLE;
        }
        // Views are written only under the same 0x21 mask, so a pass without those bits leaves
        // them untouched. TextViewBindingAdapter.setText skips the update when the new text equals
        // the current text.
        if ((dirtyFlags & 0x21L) != 0) {
            // customMobile is the only parent-declared view written here; every other target is a
            // private mboundView field.
            TextViewBindingAdapter.setText(this.customMobile, requestShowMobileString);
            TextViewBindingAdapter.setText(this.mboundView1, requestTagsTextString);
            TextViewBindingAdapter.setText(this.mboundView10, requestInsuranceExpiryDateString);
            this.mboundView11.setVisibility(carWashVisibility);
            TextViewBindingAdapter.setText(this.mboundView12, requestTxtCarWashString);
            this.mboundView13.setVisibility(reservationVisibility);
            TextViewBindingAdapter.setText(this.mboundView14, requestIsReservedString);
            this.mboundView15.setVisibility(oldPartVisibility);
            TextViewBindingAdapter.setText(this.mboundView16, requestNeedOldPartString);
            this.mboundView17.setVisibility(deliveryVisibility);
            TextViewBindingAdapter.setText(this.mboundView18, requestNeedDeliveryString);
            this.mboundView19.setVisibility(estimatedFinishTimeVisibility);
            TextViewBindingAdapter.setText(this.mboundView2, requestGetLicensePlateNoString);
            TextViewBindingAdapter.setText(this.mboundView20, requestEstimatedFinishTimeString);
            TextViewBindingAdapter.setText(this.mboundView21, requestRemarkTextString);
            TextViewBindingAdapter.setText(this.mboundView22, requestCustomerTypeTextString);
            TextViewBindingAdapter.setText(this.mboundView23, requestCustomerNameTextString);
            TextViewBindingAdapter.setText(this.mboundView3, requestDisplayChassisNoString);
            TextViewBindingAdapter.setText(this.mboundView4, requestVehicleNameString);
            TextViewBindingAdapter.setText(this.mboundView5, requestVehicleMileageString);
            TextViewBindingAdapter.setText(this.mboundView6, requestGetLicensePlateNoTimestampString);
            TextViewBindingAdapter.setText(this.mboundView7, requestServiceAgentNameString);
            TextViewBindingAdapter.setText(this.mboundView8, requestGetStoreNameString);
            this.mboundView9.setVisibility(expiryDateVisibility);
        }
    }
}
