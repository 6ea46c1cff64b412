/*
 * Binds the add-order screen's views to three variables: the fragment that handles clicks and
 * supplies labels, an OrderRequest whose plate, VIN and vehicle name fill the text fields, and an
 * OrderField whose flags show or hide rows. Setters and observed-field callbacks only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes a snapshot of those bits and
 * refreshes just the views that depend on changed inputs. Edits typed into the plate and VIN
 * fields flow back into the current OrderRequest through inverse listeners. Three included layouts
 * (creation, carService, customer) are nested bindings that receive invalidation, lifecycle owner
 * and execution from this class.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.AddOrderFragment;
import com.cyterio.inspectionkit.model.OrderField;
import com.cyterio.inspectionkit.model.request.OrderRequest;

/**
 * Dirty bits used throughout: 0x1 customer, 0x2 the fragment's newCreation observable, 0x4
 * creation, 0x8 carService, 0x10 fragment, 0x20 request, 0x40 fields, and 0x80 for a full rebind.
 * Every mask tested in executeBindings includes 0x80, so a full rebind refreshes everything.
 */
public class FragmentAddOrderBindingImpl extends FragmentAddOrderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Layout-include table sized for the 47 binding slots that mapBindings fills, so slots run
        // from 0 to 46.
        sIncludes = new ViewDataBinding.IncludedLayouts(47);
        // The include inside the view at slot 19 gets its binding stored at slot 27, which the
        // constructor passes on as creation; the next two entries do the same for slots 21 to 28
        // (carService) and 23 to 29 (customer).
        sIncludes.setIncludes(19, 
            new String[] {"order_creation_info"},
            new int[] {27},
            new int[] {com.cyterio.inspectionkit.R.layout.order_creation_info});
        sIncludes.setIncludes(21, 
            new String[] {"view_order_service"},
            new int[] {28},
            new int[] {com.cyterio.inspectionkit.R.layout.view_order_service});
        sIncludes.setIncludes(23, 
            new String[] {"view_order_customer"},
            new int[] {29},
            new int[] {com.cyterio.inspectionkit.R.layout.view_order_customer});
        // Views that have ids but no binding expressions get slots 30 to 46, so the constructor
        // can hand them to the superclass fields along with the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 30);
        sViewsWithIds.put(R.id.parentView, 31);
        sViewsWithIds.put(R.id.llNumber, 32);
        sViewsWithIds.put(R.id.tvLabel, 33);
        sViewsWithIds.put(R.id.carTips, 34);
        sViewsWithIds.put(R.id.labelVin, 35);
        sViewsWithIds.put(R.id.vinTips, 36);
        sViewsWithIds.put(R.id.labelName, 37);
        sViewsWithIds.put(R.id.vehicle_img, 38);
        sViewsWithIds.put(R.id.lastTime, 39);
        sViewsWithIds.put(R.id.lightsView, 40);
        sViewsWithIds.put(R.id.rl_dashBoardPicture, 41);
        sViewsWithIds.put(R.id.takeDashBoard, 42);
        sViewsWithIds.put(R.id.coverView, 43);
        sViewsWithIds.put(R.id.loadingView, 44);
        sViewsWithIds.put(R.id.errorTip, 45);
        sViewsWithIds.put(R.id.tv_faced, 46);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView12;
    /**
     * Row whose visibility follows OrderField.hideDashBoard(): GONE when the flag is true.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView14;
    /**
     * Image that is VISIBLE only when OrderField.requiredDashBoard() is true.
     */
    @NonNull
    private final android.widget.ImageView mboundView16;
    /**
     * Image that is VISIBLE only when OrderField.requiredFaced() is true, unlike most rows here,
     * which are hidden by a true flag.
     */
    @NonNull
    private final android.widget.ImageView mboundView18;
    /**
     * Container at slot 19 that holds the included creation layout; it has no expressions of its
     * own, so only its tag is cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView19;
    @NonNull
    private final android.widget.TextView mboundView20;
    @NonNull
    private final android.widget.LinearLayout mboundView21;
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.LinearLayout mboundView23;
    @NonNull
    private final android.widget.TextView mboundView24;
    /**
     * Row that is hidden when OrderField.hideVin() is true; the VIN input itself keeps its own
     * visibility.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    // listeners
    private OnClickListenerImpl fragmentOnClickListener;
    /**
     * Two-way half of the plate field: each text change on plateNo is copied into the current
     * OrderRequest via setLicensePlateNo. It sets no dirty bit, so the edit does not trigger a
     * rebind that would write the same text back into the field.
     */
    private InverseBindingListener plateNoandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of request.getLicensePlateNo()
            //         is request.setLicensePlateNo((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(plateNo);
            // localize variables for thread safety
            // request
            com.cyterio.inspectionkit.model.request.OrderRequest request = mRequest;



            // mRequest is read once into a local so that a concurrent setRequest cannot swap it
            // between the null check and the write; with no request bound, typed text is simply
            // not stored.
            if ((request) != (null)) {



                // read request.setLicensePlateNo(callbackArg_0)
                request.setLicensePlateNo(((java.lang.String) callbackArg_0));
            }


        }
    };
    /**
     * Same pattern as the plate listener, writing vinNumber's text into OrderRequest.setVin;
     * nothing is stored while no request is bound.
     */
    private InverseBindingListener vinNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of request.getVin()
            //         is request.setVin((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(vinNumber);
            // localize variables for thread safety
            // request
            com.cyterio.inspectionkit.model.request.OrderRequest request = mRequest;



            // The null check on the local copy keeps typing into the VIN field harmless before
            // setRequest has been called.
            if ((request) != (null)) {



                // read request.setVin(callbackArg_0)
                request.setVin(((java.lang.String) callbackArg_0));
            }


        }
    };
    // Multiple Dirty Bits
    private long mDirtyFlags = -1L;



    /**
     * Public entry point: mapBindings walks the inflated root and fills a 47-slot array with views
     * and included bindings, using the two static tables above.
     */
    public FragmentAddOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    /**
     * The 4 passed to super is the number of local observable slots, matching the cases 0 to 3 in
     * onFieldChange. Each bindings index matches a slot from the static tables or a tag in the
     * layout.
     */
    private FragmentAddOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[25]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (com.cyterio.inspectionkit.databinding.ViewOrderServiceBinding) bindings[28]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[43]
            , (com.cyterio.inspectionkit.databinding.OrderCreationInfoBinding) bindings[27]
            , (android.widget.TextView) bindings[1]
            , (com.cyterio.inspectionkit.databinding.ViewOrderCustomerBinding) bindings[29]
            , (android.widget.FrameLayout) bindings[45]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[39]
            , (com.cyterio.inspectionkit.view.TroubleLightsView) bindings[40]
            , (android.widget.RelativeLayout) bindings[32]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[44]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.EditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[30]
            , (com.cyterio.inspectionkit.view.RoundImageView) bindings[42]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[33]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[36]
            );
        // Clears the tag mapBindings used to find this view, so the view's tag is free for app
        // code; each bound view below gets the same treatment.
        this.cancelBtn.setTag(null);
        this.carDistance.setTag(null);
        this.carName.setTag(null);
        // Registers the included binding as a child so its changes reach this binding. This is the
        // route by which onChangeCarService and the other include handlers get called.
        setContainedBinding(this.carService);
        this.confirmBtn.setTag(null);
        setContainedBinding(this.creation);
        this.creationType.setTag(null);
        setContainedBinding(this.customer);
        this.ivQRCode.setTag(null);
        this.keyBoardView.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.widget.ImageView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.LinearLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.LinearLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.LinearLayout) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.widget.TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.plateNo.setTag(null);
        this.rlCarName.setTag(null);
        this.rlDash.setTag(null);
        this.rlFaced.setTag(null);
        this.rlMileage.setTag(null);
        this.rlPreInspection.setTag(null);
        this.scanNumberBtn.setTag(null);
        this.scanVinBtn.setTag(null);
        this.vinNumber.setTag(null);
        // Marks the root as owned by this binding so the binding can later be found from the view.
        setRootTag(root);
        // Starts with a full rebind (0x80), so the first executeBindings fills every view and
        // attaches the two text watchers.
        invalidateAll();
    }

    /**
     * Requests a full rebind of this layout and of all three includes. The includes are
     * invalidated before requestRebind so that executeBindingsOn will refresh them in the same
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: any pending bits are dropped, which is harmless because
                // every mask tested in executeBindings contains 0x80.
                mDirtyFlags = 0x80L;
        }
        creation.invalidateAll();
        carService.invalidateAll();
        customer.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work when this binding has dirty bits or any include reports pending
     * bindings. Own bits are checked under the same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (creation.hasPendingBindings()) {
            return true;
        }
        if (carService.hasPendingBindings()) {
            return true;
        }
        if (customer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Generic setter keyed by variable id: 7 sets the fragment, 12 the request and 6 the fields.
     * Any other id returns false and changes nothing. A value of the wrong type fails with a
     * ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setFragment((com.cyterio.inspectionkit.fragment.AddOrderFragment) variable);
        }
        else if (12 == variableId) {
            setRequest((com.cyterio.inspectionkit.model.request.OrderRequest) variable);
        }
        else if (6 == variableId) {
            setFields((com.cyterio.inspectionkit.model.OrderField) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the fragment, marks bit 0x10 and notifies id 7. On the next pass, executeBindings
     * rereads the click listener, the view model's mileage and the creation-type label from it.
     */
    @Override
    public void setFragment(@Nullable AddOrderFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Only the bit is set here; reading the fragment waits for executeBindings, so several
            // setter calls in a row cost one rebind.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        // Schedules executeBindings instead of running it now.
        super.requestRebind();
    }
    /**
     * Stores the request under bit 0x20. On the next pass, plate, VIN and vehicle name are copied
     * from it into the text views, and the inverse listeners write edits into this same object.
     */
    @Override
    public void setRequest(@Nullable OrderRequest Request) {
        this.mRequest = Request;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Stores the OrderField under bit 0x40, which drives every visibility decision applied in
     * executeBindings.
     */
    @Override
    public void setFields(@Nullable OrderField Fields) {
        this.mFields = Fields;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Passes the same lifecycle owner to all three includes so that LiveData they observe follows
     * this screen's lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        creation.setLifecycleOwner(lifecycleOwner);
        carService.setLifecycleOwner(lifecycleOwner);
        customer.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches observable callbacks by local slot: 0 customer, 1 the fragment's newCreation, 2
     * creation, 3 carService. Returning true tells the framework a rebind is needed; unknown slots
     * return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCustomer((com.cyterio.inspectionkit.databinding.ViewOrderCustomerBinding) object, fieldId);
            case 1 :
                return onChangeFragmentNewCreation((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeCreation((com.cyterio.inspectionkit.databinding.OrderCreationInfoBinding) object, fieldId);
            case 3 :
                return onChangeCarService((com.cyterio.inspectionkit.databinding.ViewOrderServiceBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks bit 0x1. No mask in executeBindings tests that bit on its own, so its
     * effect is to make a rebind pending, and that pass then runs executeBindingsOn for the
     * includes.
     */
    private boolean onChangeCustomer(com.cyterio.inspectionkit.databinding.ViewOrderCustomerBinding CustomerBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change to the fragment's newCreation observable sets 0x2. That bit is part of mask 0x92,
     * so the creation-type label is recomputed without touching the other views.
     */
    private boolean onChangeFragmentNewCreation(androidx.databinding.ObservableField<java.lang.Boolean> FragmentNewCreation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 0 from the creation include sets 0x4; any other id is ignored and returns false.
     */
    private boolean onChangeCreation(com.cyterio.inspectionkit.databinding.OrderCreationInfoBinding CreationBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 0 from the carService include sets 0x8; any other id is ignored and returns false.
     */
    private boolean onChangeCarService(com.cyterio.inspectionkit.databinding.ViewOrderServiceBinding CarServiceBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the variables into locals, works out each value only if its inputs are dirty, then
     * applies results to views in groups, each group guarded by the same mask. For example, after
     * only setRequest, the snapshot is 0x20 and only the 0xa0 blocks run, so only carName, plateNo
     * and vinNumber are written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so changes that arrive while views are being
        // updated set fresh bits for the next pass and are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean fragmentNewCreationBoolUnboxFragmentNewCreationGetValue = false;
        int fieldsRequiredMileageViewGONEViewVISIBLE = 0;
        int fieldsHideVinViewGONEViewVISIBLE = 0;
        int fieldsRequiredDashBoardViewGONEViewVISIBLE = 0;
        java.lang.String fragmentStrNewFragmentStrOld = null;
        java.lang.String fragmentStrOld = null;
        java.lang.String fragmentStrNew = null;
        int fieldsRequiredFacedViewVISIBLEViewGONE = 0;
        com.cyterio.inspectionkit.view_model.OrderViewModel fragmentViewModel = null;
        int fieldsHiddenServiceInfoViewGONEViewVISIBLE = 0;
        com.cyterio.inspectionkit.fragment.AddOrderFragment fragment = mFragment;
        int fieldsHideMileageViewGONEViewVISIBLE = 0;
        java.lang.String requestLicensePlateNo = null;
        int fieldsHideFacedViewGONEViewVISIBLE = 0;
        com.cyterio.inspectionkit.model.request.OrderRequest request = mRequest;
        java.lang.Boolean fragmentNewCreationGetValue = null;
        int fieldsHideVehicleNameViewGONEViewVISIBLE = 0;
        java.lang.String requestVin = null;
        int fieldsHiddenCustomerInfoViewGONEViewVISIBLE = 0;
        int fieldsHideDashBoardViewGONEViewVISIBLE = 0;
        int fieldsHiddenPreInspectionViewGONEViewVISIBLE = 0;
        java.lang.String requestVehicleName = null;
        com.cyterio.inspectionkit.model.request.OrderRequest fragmentViewModelRequest = null;
        com.cyterio.inspectionkit.model.OrderField fields = mFields;
        java.lang.String fragmentMileage = null;
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentNewCreation = null;
        int fieldsHiddenOtherInfoViewGONEViewVISIBLE = 0;
        OnClickListenerImpl fragmentOnClickAndroidViewViewOnClickListener = null;
        boolean fieldsRequiredMileage = false;
        boolean fieldsHideVehicleName = false;
        boolean fieldsHideDashBoard = false;
        boolean fieldsHideFaced = false;
        boolean fieldsRequiredFaced = false;
        boolean fieldsHiddenPreInspection = false;
        boolean fieldsHiddenOtherInfo = false;
        boolean fieldsHideMileage = false;
        boolean fieldsRequiredDashBoard = false;
        boolean fieldsHiddenServiceInfo = false;
        boolean fieldsHiddenCustomerInfo = false;
        boolean fieldsHideVin = false;

        // Mask 0x92 covers a full rebind, a new fragment, or a change inside newCreation.
        if ((dirtyFlags & 0x92L) != 0) {



                if (fragment != null) {
                    // read fragmentNewCreation
                    fragmentNewCreation = fragment.getNewCreation();
                }
                // Observes newCreation in slot 1, replacing whatever that slot held before. When
                // the fragment is null or returns null, the slot ends up observing nothing.
                updateRegistration(1, fragmentNewCreation);
        }
        // Mask 0xa0: full rebind or a new request. A null request leaves all three strings null,
        // so the text views are cleared.
        if ((dirtyFlags & 0xa0L) != 0) {



                if (request != null) {
                    // read request.getLicensePlateNo()
                    requestLicensePlateNo = request.getLicensePlateNo();
                    // read request.getVehicleName()
                    requestVehicleName = request.getVehicleName();
                    // read request.getVin()
                    requestVin = request.getVin();
                }
        }
        // Mask 0x90: full rebind or a new fragment. The mileage text comes from the fragment's
        // view model request, not from the request variable.
        if ((dirtyFlags & 0x90L) != 0) {



                if (fragment != null) {
                    // read fragment.getViewModel()
                    fragmentViewModel = fragment.getViewModel();
                    // read fragment::onClick
                    fragmentOnClickAndroidViewViewOnClickListener = (((fragmentOnClickListener == null) ? (fragmentOnClickListener = new OnClickListenerImpl()) : fragmentOnClickListener).setValue(fragment));
                }


                // read fragmentViewModel.getRequest()
                fragmentViewModelRequest = (fragmentViewModel != null) ? fragmentViewModel.getRequest() : null;


                // Mileage stays null, and carDistance is cleared, when the view model or its
                // request is missing.
                if (fragmentViewModelRequest != null) {
                    // read fragmentViewModel.getRequest().mileage()
                    fragmentMileage = fragmentViewModelRequest.mileage();
                }
        }
        // safeUnbox turns a null Boolean into false, so an unset newCreation is treated as false.
        if ((dirtyFlags & 0x92L) != 0) {



                // read fragmentNewCreation.get()
                fragmentNewCreationGetValue = (fragmentNewCreation != null) ? fragmentNewCreation.get() : null;


                // read BooleanUnbox.unbox(fragmentNewCreation.get())
                fragmentNewCreationBoolUnboxFragmentNewCreationGetValue = androidx.databinding.ViewDataBinding.safeUnbox(fragmentNewCreationGetValue);
            if((dirtyFlags & 0x92L) != 0) {
                // These local-only bits record which label getter to call. True leads to getStrOld
                // and false to getStrNew, so only one of them runs per pass.
                if(fragmentNewCreationBoolUnboxFragmentNewCreationGetValue) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }


                if ((dirtyFlags & 0x800000L) != 0) {
                    // read fragment.getStrOld()
                    fragmentStrOld = (fragment != null) ? fragment.getStrOld() : null;
                }
                if ((dirtyFlags & 0x400000L) != 0) {
                    // read fragment.getStrNew()
                    fragmentStrNew = (fragment != null) ? fragment.getStrNew() : null;
                }
        }
        // Mask 0xc0: full rebind or a new OrderField. With a null fields object every flag stays
        // false, so all hide-type rows show and all required-type markers are GONE.
        if ((dirtyFlags & 0xc0L) != 0) {



                if (fields != null) {
                    // read fields.requiredMileage()
                    fieldsRequiredMileage = fields.requiredMileage();
                    // read fields.hideVehicleName()
                    fieldsHideVehicleName = fields.hideVehicleName();
                    // read fields.hideDashBoard()
                    fieldsHideDashBoard = fields.hideDashBoard();
                    // read fields.hideFaced()
                    fieldsHideFaced = fields.hideFaced();
                    // read fields.requiredFaced()
                    fieldsRequiredFaced = fields.requiredFaced();
                    // read fields.hiddenPreInspection()
                    fieldsHiddenPreInspection = fields.hiddenPreInspection();
                    // read fields.hiddenOtherInfo()
                    fieldsHiddenOtherInfo = fields.hiddenOtherInfo();
                    // read fields.hideMileage()
                    fieldsHideMileage = fields.hideMileage();
                    // read fields.requiredDashBoard()
                    fieldsRequiredDashBoard = fields.requiredDashBoard();
                    // read fields.hiddenServiceInfo()
                    fieldsHiddenServiceInfo = fields.hiddenServiceInfo();
                    // read fields.hiddenCustomerInfo()
                    fieldsHiddenCustomerInfo = fields.hiddenCustomerInfo();
                    // read fields.hideVin()
                    fieldsHideVin = fields.hideVin();
                }
            // Each pair of bits set in the blocks below marks, in this local copy only, which
            // value a flag had. mDirtyFlags is not changed by them.
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsRequiredMileage) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsHideVehicleName) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsHideDashBoard) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsHideFaced) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsRequiredFaced) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsHiddenPreInspection) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsHiddenOtherInfo) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsHideMileage) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsRequiredDashBoard) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsHiddenServiceInfo) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsHiddenCustomerInfo) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(fieldsHideVin) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
            }


                // read fields.requiredMileage() ? View.VISIBLE : View.GONE
                fieldsRequiredMileageViewGONEViewVISIBLE = ((fieldsRequiredMileage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read fields.hideVin() ? View.GONE : View.VISIBLE
                fieldsHideVinViewGONEViewVISIBLE = ((fieldsHideVin) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read fields.requiredDashBoard() ? View.VISIBLE : View.GONE
                fieldsRequiredDashBoardViewGONEViewVISIBLE = ((fieldsRequiredDashBoard) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read fields.hideVehicleName() ? View.GONE : View.VISIBLE
                fieldsHideVehicleNameViewGONEViewVISIBLE = ((fieldsHideVehicleName) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read fields.hideDashBoard() ? View.GONE : View.VISIBLE
                fieldsHideDashBoardViewGONEViewVISIBLE = ((fieldsHideDashBoard) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read fields.hideFaced() ? View.GONE : View.VISIBLE
                fieldsHideFacedViewGONEViewVISIBLE = ((fieldsHideFaced) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read fields.requiredFaced() ? View.VISIBLE : View.GONE
                fieldsRequiredFacedViewVISIBLEViewGONE = ((fieldsRequiredFaced) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read fields.hiddenServiceInfo() ? View.GONE : View.VISIBLE
                fieldsHiddenServiceInfoViewGONEViewVISIBLE = ((fieldsHiddenServiceInfo) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read fields.hiddenOtherInfo() ? View.GONE : View.VISIBLE
                fieldsHiddenOtherInfoViewGONEViewVISIBLE = ((fieldsHiddenOtherInfo) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read fields.hiddenCustomerInfo() ? View.GONE : View.VISIBLE
                fieldsHiddenCustomerInfoViewGONEViewVISIBLE = ((fieldsHiddenCustomerInfo) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read fields.hideMileage() ? View.GONE : View.VISIBLE
                fieldsHideMileageViewGONEViewVISIBLE = ((fieldsHideMileage) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read fields.hiddenPreInspection() ? View.GONE : View.VISIBLE
                fieldsHiddenPreInspectionViewGONEViewVISIBLE = ((fieldsHiddenPreInspection) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Picks the creation-type label: newCreation true gives getStrOld(), otherwise
        // getStrNew(). For example, with newCreation null, the unboxed value is false and the text
        // becomes getStrNew().
        if ((dirtyFlags & 0x92L) != 0) {
                // read fragmentNewCreation.get() ? fragment.getStrOld() : fragment.getStrNew()
                fragmentStrNewFragmentStrOld = ((fragmentNewCreationBoolUnboxFragmentNewCreationGetValue) ? (fragmentStrOld) : (fragmentStrNew));
        }
        // Every clickable control routes to the same fragment onClick; the handler tells controls
        // apart by the View it receives.
        if ((dirtyFlags & 0x90L) != 0) {

            this.cancelBtn.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.carDistance, fragmentMileage);
            this.confirmBtn.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.creationType.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.ivQRCode.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.rlCarName.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.rlDash.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.rlFaced.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.scanNumberBtn.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.scanVinBtn.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
        }
        // Writes request values into the fields. Writing plateNo and vinNumber fires their text
        // watchers, which store the same strings back into the request.
        if ((dirtyFlags & 0xa0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.carName, requestVehicleName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.plateNo, requestLicensePlateNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vinNumber, requestVin);
        }
        // Only the label text depends on newCreation; creationType's click listener is set in the
        // 0x90 group.
        if ((dirtyFlags & 0x92L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creationType, fragmentStrNewFragmentStrOld);
        }
        // Applies all twelve visibility results at once. Hide-type flags map true to GONE, and
        // required-type flags map true to VISIBLE.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.mboundView12.setVisibility(fieldsRequiredMileageViewGONEViewVISIBLE);
            this.mboundView14.setVisibility(fieldsHideDashBoardViewGONEViewVISIBLE);
            this.mboundView16.setVisibility(fieldsRequiredDashBoardViewGONEViewVISIBLE);
            this.mboundView18.setVisibility(fieldsRequiredFacedViewVISIBLEViewGONE);
            this.mboundView20.setVisibility(fieldsHiddenServiceInfoViewGONEViewVISIBLE);
            this.mboundView22.setVisibility(fieldsHiddenOtherInfoViewGONEViewVISIBLE);
            this.mboundView24.setVisibility(fieldsHiddenCustomerInfoViewGONEViewVISIBLE);
            this.mboundView5.setVisibility(fieldsHideVinViewGONEViewVISIBLE);
            this.rlCarName.setVisibility(fieldsHideVehicleNameViewGONEViewVISIBLE);
            this.rlFaced.setVisibility(fieldsHideFacedViewGONEViewVISIBLE);
            this.rlMileage.setVisibility(fieldsHideMileageViewGONEViewVISIBLE);
            this.rlPreInspection.setVisibility(fieldsHiddenPreInspectionViewGONEViewVISIBLE);
        }
        // Watchers are attached only on a full rebind (0x80), which the constructor's
        // invalidateAll guarantees on the first pass, so each field gets one watcher that stays in
        // place for later passes.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.plateNo, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, plateNoandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.vinNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, vinNumberandroidTextAttrChanged);
        }
        // Runs each include's own pending bindings after this layout's views are updated, so a
        // single pass brings the whole screen up to date.
        executeBindingsOn(creation);
        executeBindingsOn(carService);
        executeBindingsOn(customer);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Current fragment target; setValue replaces it on each pass where the fragment is dirty.
         */
        private AddOrderFragment value;
        public OnClickListenerImpl setValue(AddOrderFragment value) {
            this.value = value;
            // Returning null when there is no fragment lets callers pass the result straight to
            // setOnClickListener to clear it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the fragment; it is only reachable after setValue
            // stored a non-null fragment, since otherwise this listener is never attached.
            this.value.onClick(arg0);
        }
    }
}
