/*
 * Binds the customer part of the add-order form to three variables. The fragment receives clicks
 * and radio changes, an OrderRequest supplies the texts and checked states, and an OrderField
 * decides which rows and required markers show. Each tracked setter stores its value, ORs a bit
 * into mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under
 * the lock and refreshes only the view groups whose bits are set. invalidateAll sets a bit that
 * every group tests, so the pass after construction binds everything, and the insurance expiry
 * date text flows back into the request through an inverse listener.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.model.FieldConfig;

public class ViewOrderCustomerBindingImpl extends ViewOrderCustomerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reserveRadioGroup, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Views with binding expressions but no field in the base class are kept here by slot. The
     * number in each name is the bindings index, e.g. mboundView7 is bindings[7], the radio group
     * that gets the fragment's checked-change listener.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView11;
    @NonNull
    private final android.widget.ImageView mboundView14;
    @NonNull
    private final android.widget.ImageView mboundView17;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.RadioGroup mboundView7;
    // listeners
    private OnClickListenerImpl mFragmentOnClickAndroidViewViewOnClickListener;
    /**
     * Each listener object is created on first use in executeBindings and reused afterwards. Only
     * its fragment reference is replaced, through setValue.
     */
    private OnClickListenerImpl1 mFragmentShowCustomInputAndroidViewViewOnClickListener;
    private OnCheckedChangeListenerImpl mFragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener insuranceExpiryDateandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the text of insuranceExpiryDate changes, because the full pass registers this
        // listener on that view's text watcher. It copies the current text into mRequest and
        // writes nothing when mRequest is null. It sets no dirty bit, so the write-back does not
        // schedule a rebind of the text it just read.
        @Override
        public void onChange() {
            // Inverse of request.insuranceExpiryDate
            //         is request.setInsuranceExpiryDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(insuranceExpiryDate);
            // localize variables for thread safety
            // request.setInsuranceExpiryDate((java.lang.String) callbackArg_0)
            java.lang.String requestInsuranceExpiryDate = null;
            // request
            com.cyterio.inspectionkit.model.request.OrderRequest request = mRequest;
            // request.setInsuranceExpiryDate((java.lang.String) callbackArg_0)
            requestInsuranceExpiryDate = callbackArg_0;
            // request != null
            boolean requestJavaLangObjectNull = false;
            // request
            requestJavaLangObjectNull = (request) != (null);
            if (requestJavaLangObjectNull) {
                request.setInsuranceExpiryDate(requestInsuranceExpiryDate);
            }
        }
    };

    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces it with 0x20. Every read and write of this field happens inside
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the inflated root and fills a 20-slot array with the tagged views and the
     * id-mapped view. The private constructor then unpacks that array.
     */
    public ViewOrderCustomerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ViewOrderCustomerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the local field count, since no observable objects are tracked. The slots
        // listed must follow the parameter order of the ViewOrderCustomerBinding constructor; a
        // wrong index casts the wrong view or throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioGroup) bindings[19]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RelativeLayout) bindings[16]
            );
        // Clears the tags that mapBindings used to locate each bound view once the view is stored
        // in a field.
        this.customName.setTag(null);
        this.customNumber.setTag(null);
        this.customer.setTag(null);
        this.insuranceExpiryDate.setTag(null);
        this.llCustomName.setTag(null);
        this.llCustomNumber.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView14 = (android.widget.ImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView17 = (android.widget.ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.RadioGroup) bindings[7];
        this.mboundView7.setTag(null);
        this.noReserve.setTag(null);
        this.official.setTag(null);
        this.reserved.setTag(null);
        this.rlBaoxian.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x20 overlaps every mask tested in executeBindings
                // (0x21, 0x22, 0x30 and 0x20), so all groups rebind; for example 0x20 & 0x30 =
                // 0x20, which is nonzero.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a tracked setter or invalidateAll ran since the last
            // executeBindings cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable id to its typed setter. Ids 7, 12, 13, 3 and 6 are accepted and any
        // other id returns false. A value of the wrong type fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (7 == variableId) {
            setFragment((com.cyterio.inspectionkit.fragment.AddOrderFragment) variable);
        }
        else if (12 == variableId) {
            setRequest((com.cyterio.inspectionkit.model.request.OrderRequest) variable);
        }
        else if (13 == variableId) {
            setReserveType((com.cyterio.inspectionkit.enums.OrderReservationType) variable);
        }
        else if (3 == variableId) {
            setCustomerType((com.cyterio.inspectionkit.enums.OrderCustomerType) variable);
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
     * Bit 0x1 falls under mask 0x21 in executeBindings, which rebuilds the click and
     * checked-change listeners. The notification uses id 7, the same id that setVariable maps to
     * this setter.
     */
    public void setFragment(@Nullable com.cyterio.inspectionkit.fragment.AddOrderFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls under mask 0x22, so a new request recomputes the three texts and the four
     * radio buttons.
     */
    public void setRequest(@Nullable com.cyterio.inspectionkit.model.request.OrderRequest Request) {
        this.mRequest = Request;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Only stores the value: it sets no dirty bit, sends no notification and requests no rebind,
     * and executeBindings never reads mReserveType. setCustomerType below behaves the same way for
     * mCustomerType.
     */
    public void setReserveType(@Nullable com.cyterio.inspectionkit.enums.OrderReservationType ReserveType) {
        this.mReserveType = ReserveType;
    }
    public void setCustomerType(@Nullable com.cyterio.inspectionkit.enums.OrderCustomerType CustomerType) {
        this.mCustomerType = CustomerType;
    }
    /**
     * Bit 0x10 falls under mask 0x30, so a new field configuration recomputes every row visibility
     * and required marker.
     */
    public void setFields(@Nullable com.cyterio.inspectionkit.model.OrderField Fields) {
        this.mFields = Fields;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so bits a setter adds after the copy
        // stay set for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the whole pass works on one set of values
        // even if a setter replaces one meanwhile.
        com.cyterio.inspectionkit.fragment.AddOrderFragment fragment = mFragment;
        com.cyterio.inspectionkit.model.request.OrderRequest request = mRequest;
        com.cyterio.inspectionkit.model.OrderField fields = mFields;
        OnClickListenerImpl fragmentOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 fragmentShowCustomInputAndroidViewViewOnClickListener = null;
        OnCheckedChangeListenerImpl fragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener = null;
        java.lang.String requestCustomerName = null;
        java.lang.String requestMobile = null;
        java.lang.String requestInsuranceExpiryDate = null;
        int requestCustomerType = 0;
        java.lang.Integer requestReservationType = null;
        boolean requestCustomerTypeIndependent = false;
        boolean requestCustomerTypeOfficial = false;
        boolean requestReservationTypeReserved = false;
        boolean requestReservationTypeNoReserve = false;
        // These locals start at 0, which equals View.VISIBLE. They are applied only under mask
        // 0x30, and the block that assigns them runs under the same mask first.
        int fieldsHideBaoxianDateGoneVISIBLE = 0;
        int fieldsHideReservationGoneVISIBLE = 0;
        int fieldsHideCustomNameGoneVISIBLE = 0;
        int fieldsHideCustomMobileGoneVISIBLE = 0;
        int fieldsHideCustomTypeGoneVISIBLE = 0;
        int fieldsCustomerMobileRequiredVISIBLEGone = 0;
        int fieldsInsuranceExpiryDateRequiredVISIBLEGone = 0;
        int fieldsCustomerTypeRequiredVISIBLEGone = 0;
        int fieldsCustomerNameRequiredVISIBLEGone = 0;
        int fieldsReservationTypeRequiredVISIBLEGone = 0;

        // Mask 0x21 is the fragment bit or the full-pass bit.
        if ((dirtyFlags & 0x21L) != 0) {

                // With a null fragment the three listener locals stay null, and the views below
                // receive null listeners, which detaches the previous ones.
                if (fragment != null) {
                    // read fragment::onClick
                    fragmentOnClickAndroidViewViewOnClickListener = (((mFragmentOnClickAndroidViewViewOnClickListener == null) ? (mFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFragmentOnClickAndroidViewViewOnClickListener).setValue(fragment));
                    // read fragment::showCustomInput
                    fragmentShowCustomInputAndroidViewViewOnClickListener = (((mFragmentShowCustomInputAndroidViewViewOnClickListener == null) ? (mFragmentShowCustomInputAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mFragmentShowCustomInputAndroidViewViewOnClickListener).setValue(fragment));
                    // read fragment::onCheckedChanged
                    fragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener = (((mFragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener == null) ? (mFragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mFragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener).setValue(fragment));
                }
        }
        // Mask 0x22 is the request bit or the full-pass bit.
        if ((dirtyFlags & 0x22L) != 0) {

                // A null request leaves customerType at 0 and reservationType null, which
                // safeUnbox turns into 0, so all four radio buttons end unchecked and the texts
                // are set to null. customerType 1 checks customer and 2 checks official;
                // reservationType 1 checks reserved and 2 checks noReserve. Any other value, such
                // as 3, checks none of a pair.
                if (request != null) {
                    // read request.customerType
                    requestCustomerType = request.getCustomerType();
                    // read request.mobile
                    requestMobile = request.showMobile();
                    // read request.reservationType
                    requestReservationType = request.getReservationType();
                    // read request.customerName
                    requestCustomerName = request.getCustomerName();
                    // read request.insuranceExpiryDate
                    requestInsuranceExpiryDate = request.getInsuranceExpiryDate();
                }


                // read request.customerType == 1
                requestCustomerTypeIndependent = requestCustomerType == 1;
                // read request.customerType == 2
                requestCustomerTypeOfficial = requestCustomerType == 2;
                // read ViewDataBinding.safeUnbox(request.reservationType)
                int requestReservationTypeValue = ViewDataBinding.safeUnbox(requestReservationType);

                // read request.reservationType == 2
                requestReservationTypeNoReserve = requestReservationTypeValue == 2;
                // read request.reservationType == 1
                requestReservationTypeReserved = requestReservationTypeValue == 1;
        }
        // If fields is null, every hide flag stays false, so the rows show, and every required
        // value unboxes to false, so the markers are GONE. The two mappings are opposite: a true
        // hide flag gives GONE, and a true required flag gives VISIBLE.
        if ((dirtyFlags & 0x30L) != 0) {
                boolean fieldsHideBaoxianDate = false;
                boolean fieldsHideReservation = false;
                boolean fieldsHideCustomName = false;
                boolean fieldsHideCustomMobile = false;
                boolean fieldsHideCustomType = false;
                FieldConfig<String> fieldsCustomerMobile = null;
                FieldConfig<String> fieldsInsuranceExpiryDate = null;
                FieldConfig<Integer> fieldsCustomerType = null;
                FieldConfig<String> fieldsCustomerName = null;
                FieldConfig<Integer> fieldsReservationType = null;

                if (fields != null) {
                    // read fields.hideBaoxianDate
                    fieldsHideBaoxianDate = fields.hideBaoxianDate();
                    // read fields.hideReservation
                    fieldsHideReservation = fields.hideReservation();
                    // read fields.customerMobile
                    fieldsCustomerMobile = fields.getCustomerMobile();
                    // read fields.insuranceExpiryDate
                    fieldsInsuranceExpiryDate = fields.getInsuranceExpiryDate();
                    // read fields.hideCustomName
                    fieldsHideCustomName = fields.hideCustomName();
                    // read fields.hideCustomMobile
                    fieldsHideCustomMobile = fields.hideCustomMobile();
                    // read fields.hideCustomType
                    fieldsHideCustomType = fields.hideCustomType();
                    // read fields.customerType
                    fieldsCustomerType = fields.getCustomerType();
                    // read fields.customerName
                    fieldsCustomerName = fields.getCustomerName();
                    // read fields.reservationType
                    fieldsReservationType = fields.getReservationType();
                }
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= fieldsHideBaoxianDate ? 0x800000L : 0x400000L;
            }
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= fieldsHideReservation ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= fieldsHideCustomName ? 0x200000L : 0x100000L;
            }
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= fieldsHideCustomMobile ? 0x2000000L : 0x1000000L;
            }
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= fieldsHideCustomType ? 0x8000L : 0x4000L;
            }


                // read fields.hideXxx ? View.GONE : View.VISIBLE
                fieldsHideBaoxianDateGoneVISIBLE = ((fieldsHideBaoxianDate) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                fieldsHideReservationGoneVISIBLE = ((fieldsHideReservation) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                fieldsHideCustomNameGoneVISIBLE = ((fieldsHideCustomName) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                fieldsHideCustomMobileGoneVISIBLE = ((fieldsHideCustomMobile) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                fieldsHideCustomTypeGoneVISIBLE = ((fieldsHideCustomType) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                // read fields.xxx.required
                java.lang.Boolean fieldsCustomerMobileRequired = fieldsCustomerMobile != null ? fieldsCustomerMobile.getRequired() : null;
                java.lang.Boolean fieldsInsuranceExpiryDateRequired = fieldsInsuranceExpiryDate != null ? fieldsInsuranceExpiryDate.getRequired() : null;
                java.lang.Boolean fieldsCustomerTypeRequired = fieldsCustomerType != null ? fieldsCustomerType.getRequired() : null;
                java.lang.Boolean fieldsCustomerNameRequired = fieldsCustomerName != null ? fieldsCustomerName.getRequired() : null;
                java.lang.Boolean fieldsReservationTypeRequired = fieldsReservationType != null ? fieldsReservationType.getRequired() : null;
                // safeUnbox maps a null Boolean to false, whether it comes from a missing
                // FieldConfig or an unset required value, so such a field shows no required
                // marker.
                boolean fieldsCustomerMobileRequiredValue = ViewDataBinding.safeUnbox(fieldsCustomerMobileRequired);
                boolean fieldsInsuranceExpiryDateRequiredValue = ViewDataBinding.safeUnbox(fieldsInsuranceExpiryDateRequired);
                boolean fieldsCustomerTypeRequiredValue = ViewDataBinding.safeUnbox(fieldsCustomerTypeRequired);
                boolean fieldsCustomerNameRequiredValue = ViewDataBinding.safeUnbox(fieldsCustomerNameRequired);
                boolean fieldsReservationTypeRequiredValue = ViewDataBinding.safeUnbox(fieldsReservationTypeRequired);
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= fieldsCustomerMobileRequiredValue ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= fieldsInsuranceExpiryDateRequiredValue ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= fieldsCustomerTypeRequiredValue ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= fieldsCustomerNameRequiredValue ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0x30L) != 0) {
                dirtyFlags |= fieldsReservationTypeRequiredValue ? 0x2000L : 0x1000L;
            }


                // read fields.xxx.required ? View.VISIBLE : View.GONE
                fieldsReservationTypeRequiredVISIBLEGone = ((fieldsReservationTypeRequiredValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                fieldsCustomerMobileRequiredVISIBLEGone = ((fieldsCustomerMobileRequiredValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                fieldsInsuranceExpiryDateRequiredVISIBLEGone = ((fieldsInsuranceExpiryDateRequiredValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                fieldsCustomerTypeRequiredVISIBLEGone = ((fieldsCustomerTypeRequiredValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                fieldsCustomerNameRequiredVISIBLEGone = ((fieldsCustomerNameRequiredValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x21L) != 0) {

            // customName and customNumber share the showCustomInput listener. The fragment
            // receives the clicked view as its argument and can tell the two apart by it.
            this.customName.setOnClickListener(fragmentShowCustomInputAndroidViewViewOnClickListener);
            this.customNumber.setOnClickListener(fragmentShowCustomInputAndroidViewViewOnClickListener);
            // Only the checked-change listener is installed. The null inverse listener means a
            // radio change updates no bound variable by itself and reaches the fragment only
            // through onCheckedChanged.
            RadioGroupBindingAdapter.setListeners(this.mboundView7, fragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener, null);
            this.rlBaoxian.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // customNumber shows whatever request.showMobile returns, which need not be the raw
            // mobile value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customName, requestCustomerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customNumber, requestMobile);
            CompoundButtonBindingAdapter.setChecked(this.customer, requestCustomerTypeIndependent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.insuranceExpiryDate, requestInsuranceExpiryDate);
            CompoundButtonBindingAdapter.setChecked(this.noReserve, requestReservationTypeNoReserve);
            CompoundButtonBindingAdapter.setChecked(this.official, requestCustomerTypeOfficial);
            CompoundButtonBindingAdapter.setChecked(this.reserved, requestReservationTypeReserved);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Runs only under the 0x20 bit, which only invalidateAll sets, so the watcher holding
            // the inverse listener is attached on full passes and not on every request change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.insuranceExpiryDate, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, insuranceExpiryDateandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Each row pairs a hide flag with a separate required marker. For example,
            // hideCustomName false with customerName.required true shows llCustomName with its
            // marker mboundView11 visible.
            this.llCustomName.setVisibility(fieldsHideCustomNameGoneVISIBLE);
            this.llCustomNumber.setVisibility(fieldsHideCustomMobileGoneVISIBLE);
            this.mboundView1.setVisibility(fieldsHideReservationGoneVISIBLE);
            this.mboundView11.setVisibility(fieldsCustomerNameRequiredVISIBLEGone);
            this.mboundView14.setVisibility(fieldsCustomerMobileRequiredVISIBLEGone);
            this.mboundView17.setVisibility(fieldsInsuranceExpiryDateRequiredVISIBLEGone);
            this.mboundView2.setVisibility(fieldsReservationTypeRequiredVISIBLEGone);
            this.mboundView5.setVisibility(fieldsHideCustomTypeGoneVISIBLE);
            this.mboundView6.setVisibility(fieldsCustomerTypeRequiredVISIBLEGone);
            this.rlBaoxian.setVisibility(fieldsHideBaoxianDateGoneVISIBLE);
        }
    }

    /**
     * No observable objects are registered, since the super constructor received a local field
     * count of 0, so field changes never mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.fragment.AddOrderFragment value;
        /**
         * Returns null for a null fragment, so executeBindings installs no listener rather than
         * one that would call a method on null when fired.
         */
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.fragment.AddOrderFragment value) {
            this.value = value;
            return value == null ? null : this;}
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the fragment's onClick. This listener is attached only when
            // setValue received a non-null fragment.
            this.value.onClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.fragment.AddOrderFragment value;
        public OnClickListenerImpl1 setValue(com.cyterio.inspectionkit.fragment.AddOrderFragment value) {
            this.value = value;
            return value == null ? null : this;}
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to showCustomInput.
            this.value.showCustomInput(arg0);
        }
    }
    public static class OnCheckedChangeListenerImpl implements android.widget.RadioGroup.OnCheckedChangeListener{
        private com.cyterio.inspectionkit.fragment.AddOrderFragment value;
        public OnCheckedChangeListenerImpl setValue(com.cyterio.inspectionkit.fragment.AddOrderFragment value) {
            this.value = value;
            return value == null ? null : this;}
        @Override
        public void onCheckedChanged(android.widget.RadioGroup arg0, int arg1) {
            // Passes the group and the id of the checked button to the fragment unchanged.
            this.value.onCheckedChanged(arg0,arg1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): request
        flag 4 (0x10L): fields
        flag 5 (0x20L): null
    flag mapping end*/
}
