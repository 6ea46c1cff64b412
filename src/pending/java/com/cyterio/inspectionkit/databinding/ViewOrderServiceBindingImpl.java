/*
 * Keeps an order service form in step with an AddOrderFragment and an OrderField config. The
 * fragment and fields setters store their value, set a dirty bit under the object's lock and
 * request a rebind. executeBindings later takes and clears those bits and reapplies only the
 * affected groups: request values and listeners come from the fragment, and section and
 * required-marker visibility come from the fields. Text edits flow the other way through three
 * InverseBindingListeners that write into the request held by the fragment's view model.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.AddOrderFragment;
import com.cyterio.inspectionkit.model.FieldConfig;
import com.cyterio.inspectionkit.model.OrderField;
import com.cyterio.inspectionkit.model.request.OrderRequest;
import com.cyterio.inspectionkit.view_model.OrderViewModel;

public class ViewOrderServiceBindingImpl extends ViewOrderServiceBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with an ID but no binding expression are found by ID and stored at slots 21, 22 and 23
     * of the array mapBindings fills; the slots below 21 hold the bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.oldPartRadioGroup, 21);
        sViewsWithIds.put(R.id.ll_reason, 22);
        sViewsWithIds.put(R.id.ll_remark, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bound views that the base class does not expose are kept privately here; the number at the
     * end of each name is that view's slot in the bindings array.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.widget.ImageView mboundView13;
    @NonNull
    private final android.widget.ImageView mboundView17;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.RadioGroup mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.RadioGroup mboundView9;
    // variables
    private OnCheckedChangeListenerImpl mFragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener;
    /**
     * Created lazily in executeBindings and reused on every later pass, so rebinding with the same
     * or a new fragment only repoints the existing listener instead of allocating another.
     */
    private OnClickListenerImpl mFragmentOnClickAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the view tree under root once and returns an array of 24 views, which the
     * private constructor then casts slot by slot into typed fields.
     */
    public ViewOrderServiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ViewOrderServiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots handed to the superclass become its public view fields, so the cast order must
        // match that constructor's parameter order; a slot holding the wrong view type fails here
        // with ClassCastException. The 0 is the count of observed local fields, which agrees with
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.EditText) bindings[20]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RadioGroup) bindings[21]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[10]
            );
        this.deliveryTime.setTag(null);
        this.estimatedReason.setTag(null);
        this.estimatedRemark.setTag(null);
        this.keep.setTag(null);
        this.keepForLook.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView17 = (android.widget.ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RadioGroup) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.RadioGroup) bindings[9];
        this.mboundView9.setTag(null);
        this.p0.setTag(null);
        this.p1.setTag(null);
        this.p2.setTag(null);
        this.rlDelivery.setTag(null);
        this.send.setTag(null);
        this.wait.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then marks the
        // full-invalidation bit so the first pass sets every value, listener and text watcher.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of every group test in executeBindings (masks 0x21, 0x28 and
                // 0x20), so one full pass runs. The field is replaced rather than ORed because any
                // narrower bits already pending are covered by that pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment a tracked setter or invalidateAll sets a bit until
            // executeBindings copies and clears the flags; e.g. after setFields the value is 0x8
            // until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by binding variable id: 7 goes to setFragment, 14 to setReturnType, 2 to
        // setCarWashType, 6 to setFields and 10 to setPartType. Any other id returns false, so the
        // caller learns this layout does not declare it. A value of the wrong type throws
        // ClassCastException from the cast.
        boolean variableSet = true;
        if (7 == variableId) {
            setFragment((com.cyterio.inspectionkit.fragment.AddOrderFragment) variable);
        }
        else if (14 == variableId) {
            setReturnType((com.cyterio.inspectionkit.enums.OrderReturnType) variable);
        }
        else if (2 == variableId) {
            setCarWashType((com.cyterio.inspectionkit.enums.CarWashType) variable);
        }
        else if (6 == variableId) {
            setFields((com.cyterio.inspectionkit.model.OrderField) variable);
        }
        else if (10 == variableId) {
            setPartType((com.cyterio.inspectionkit.enums.OldPartDisposalType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.cyterio.inspectionkit.fragment.AddOrderFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 marks the fragment group, which executeBindings tests together with the full
            // bit as mask 0x21. The listeners are told that variable 7 changed before the rebind
            // is scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setReturnType(@Nullable com.cyterio.inspectionkit.enums.OrderReturnType ReturnType) {
        this.mReturnType = ReturnType;
    }
    @Override
    public void setCarWashType(@Nullable com.cyterio.inspectionkit.enums.CarWashType CarWashType) {
        this.mCarWashType = CarWashType;
    }
    @Override
    public void setFields(@Nullable com.cyterio.inspectionkit.model.OrderField Fields) {
        this.mFields = Fields;
        synchronized(this) {
            // Bit 0x8 marks the fields group, which executeBindings tests as mask 0x28.
            // Notification id 6 is the same id that setVariable routes to this setter.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setPartType(@Nullable com.cyterio.inspectionkit.enums.OldPartDisposalType PartType) {
        this.mPartType = PartType;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every id because no observable local field was registered in the
        // constructor, so a field change never triggers a rebind on its own.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A setter that runs while this pass is
        // working then sets fresh bits and schedules another rebind, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddOrderFragment fragment = mFragment;
        OrderField fields = mFields;
        OnClickListenerImpl fragmentOnClickAndroidViewViewOnClickListener = null;
        OnCheckedChangeListenerImpl fragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener = null;
        // These defaults are what the views receive when a link in the fragment chain is null:
        // null text and unchecked buttons.
        java.lang.String requestEstimatedFinishTime = null;
        java.lang.String requestEstimatedFinishTimeUpdateReason = null;
        java.lang.String requestEstimatedFinishTimeUpdateRemark = null;
        boolean keepChecked = false;
        boolean keepForLookChecked = false;
        boolean sendChecked = false;
        boolean waitChecked = false;
        boolean p0Checked = false;
        boolean p1Checked = false;
        boolean p2Checked = false;
        int carWashVisibility = 0;
        int oldPartTypeVisibility = 0;
        int returnTypeVisibility = 0;
        int deliveryTimeVisibility = 0;
        int returnTypeRequiredVisibility = 0;
        int oldPartRequiredVisibility = 0;
        int carWashRequiredVisibility = 0;
        int estimatedFinishTimeRequiredVisibility = 0;

        // Fragment group. It runs when the fragment was set or on a full invalidation, and it
        // follows fragment to view model to request, stopping at the first null link and leaving
        // the defaults above in place.
        if ((dirtyFlags & 0x21L) != 0) {
            OrderViewModel viewModel = null;
            OrderRequest request = null;
            java.lang.Integer requestOldPartDisposalType = null;
            java.lang.Integer requestReturnType = null;
            java.lang.Integer requestCarwashType = null;

                // Each listener stub is created once and pointed at the current fragment by
                // setValue. With a null fragment both locals stay null, so the views below are
                // left with no click or checked-change listener.
                if (fragment != null) {
                    // read fragment.getViewModel()
                    viewModel = fragment.getViewModel();
                    // read (fragment) ? fragment::onClick : null
                    fragmentOnClickAndroidViewViewOnClickListener = ((mFragmentOnClickAndroidViewViewOnClickListener == null) ? (mFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFragmentOnClickAndroidViewViewOnClickListener).setValue(fragment);
                    // read (fragment) ? fragment::onCheckedChanged : null
                    fragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener = ((mFragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener == null) ? (mFragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mFragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener).setValue(fragment);
                }

                if (viewModel != null) {
                    // read fragment.getViewModel().getRequest()
                    request = viewModel.getRequest();
                }

                if (request != null) {
                    // read fragment.getViewModel().getRequest().getEstimatedFinishTimeUpdateRemark()
                    requestEstimatedFinishTimeUpdateRemark = request.getEstimatedFinishTimeUpdateRemark();
                    // read fragment.getViewModel().getRequest().getOldPartDisposalType()
                    requestOldPartDisposalType = request.getOldPartDisposalType();
                    // read fragment.getViewModel().getRequest().getReturnType()
                    requestReturnType = request.getReturnType();
                    // read fragment.getViewModel().getRequest().getEstimatedFinishTimeUpdateReason()
                    requestEstimatedFinishTimeUpdateReason = request.getEstimatedFinishTimeUpdateReason();
                    // read fragment.getViewModel().getRequest().getCarwashType()
                    requestCarwashType = request.getCarwashType();
                    // read fragment.getViewModel().getRequest().getEstimatedFinishTime()
                    requestEstimatedFinishTime = request.getEstimatedFinishTime();
                }

                // safeUnbox turns a null code into 0, which matches no case below. For example, a
                // request with no return type leaves both send and wait unchecked.
                int oldPartDisposalType = ViewDataBinding.safeUnbox(requestOldPartDisposalType);
                int returnType = ViewDataBinding.safeUnbox(requestReturnType);
                int carwashType = ViewDataBinding.safeUnbox(requestCarwashType);

                // the request keeps each radio choice as a numeric code
                keepForLookChecked = oldPartDisposalType == 2;
                // Worked example: oldPartDisposalType 1 checks keep and 2 checks keepForLook.
                // carwashType 1, 2 and 3 check p0, p1 and p2 in turn, so a code of 2 checks p1 and
                // leaves p0 and p2 unchecked.
                keepChecked = oldPartDisposalType == 1;
                sendChecked = returnType == 2;
                waitChecked = returnType == 1;
                p2Checked = carwashType == 3;
                p0Checked = carwashType == 1;
                p1Checked = carwashType == 2;
            }
        // Fields group. It runs when fields were set or on a full invalidation, and it turns each
        // hide flag and each FieldConfig required flag into a View visibility.
        if ((dirtyFlags & 0x28L) != 0) {
            FieldConfig<java.lang.Integer> fieldsReturnType = null;
            boolean fieldsHideCarWash = false;
            FieldConfig<java.lang.Integer> fieldsOldPartDisposalType = null;
            boolean fieldsHideDeliveryTime = false;
            FieldConfig<java.lang.Integer> fieldsCarwashType = null;
            boolean fieldsHideReturnType = false;
            FieldConfig<java.lang.String> fieldsEstimatedFinishTime = null;
            boolean fieldsHideOldPartType = false;

                // With null fields every hide flag stays false and every config stays null. All
                // four sections then show and every required marker is hidden.
                if (fields != null) {
                    // read fields.getReturnType()
                    fieldsReturnType = fields.getReturnType();
                    // read fields.hideCarWash()
                    fieldsHideCarWash = fields.hideCarWash();
                    // read fields.getOldPartDisposalType()
                    fieldsOldPartDisposalType = fields.getOldPartDisposalType();
                    // read fields.hideDeliveryTime()
                    fieldsHideDeliveryTime = fields.hideDeliveryTime();
                    // read fields.getCarwashType()
                    fieldsCarwashType = fields.getCarwashType();
                    // read fields.hideReturnType()
                    fieldsHideReturnType = fields.hideReturnType();
                    // read fields.getEstimatedFinishTime()
                    fieldsEstimatedFinishTime = fields.getEstimatedFinishTime();
                    // read fields.hideOldPartType()
                    fieldsHideOldPartType = fields.hideOldPartType();
                }

                    if ((dirtyFlags & 0x28L) != 0) {
                        if(fieldsHideCarWash) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }
                    if ((dirtyFlags & 0x28L) != 0) {
                        if(fieldsHideDeliveryTime) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if ((dirtyFlags & 0x28L) != 0) {
                        if(fieldsHideReturnType) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    if ((dirtyFlags & 0x28L) != 0) {
                        if(fieldsHideOldPartType) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }

                        // read fields.getReturnType() != null ? fields.getReturnType().getRequired() : null
                        java.lang.Boolean returnTypeGetRequired = ((fieldsReturnType != null) ? (fieldsReturnType.getRequired()) : (null));
                        // read fields.hideCarWash() ? View.GONE : View.VISIBLE
                        carWashVisibility = ((fieldsHideCarWash) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // read fields.hideDeliveryTime() ? View.GONE : View.VISIBLE
                        deliveryTimeVisibility = ((fieldsHideDeliveryTime) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // read fields.hideReturnType() ? View.GONE : View.VISIBLE
                        returnTypeVisibility = ((fieldsHideReturnType) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // read fields.hideOldPartType() ? View.GONE : View.VISIBLE
                        oldPartTypeVisibility = ((fieldsHideOldPartType) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // read fields.getOldPartDisposalType() != null ? fields.getOldPartDisposalType().getRequired() : null
                        java.lang.Boolean oldPartDisposalTypeGetRequired = ((fieldsOldPartDisposalType != null) ? (fieldsOldPartDisposalType.getRequired()) : (null));
                        // read fields.getCarwashType() != null ? fields.getCarwashType().getRequired() : null
                        java.lang.Boolean carwashTypeGetRequired = ((fieldsCarwashType != null) ? (fieldsCarwashType.getRequired()) : (null));
                        // read fields.getEstimatedFinishTime() != null ? fields.getEstimatedFinishTime().getRequired() : null
                        java.lang.Boolean estimatedFinishTimeGetRequired = ((fieldsEstimatedFinishTime != null) ? (fieldsEstimatedFinishTime.getRequired()) : (null));

                        // A config that is null, or whose getRequired() is null, counts as not
                        // required through safeUnbox. Section and marker are decided separately: a
                        // returnType config with required true makes its marker VISIBLE, while
                        // hideReturnType true makes the return-type section GONE.
                        boolean returnTypeRequired = ViewDataBinding.safeUnbox(returnTypeGetRequired);
                        boolean oldPartDisposalTypeRequired = ViewDataBinding.safeUnbox(oldPartDisposalTypeGetRequired);
                        boolean carwashTypeRequired = ViewDataBinding.safeUnbox(carwashTypeGetRequired);
                        boolean estimatedFinishTimeRequired = ViewDataBinding.safeUnbox(estimatedFinishTimeGetRequired);
                        if ((dirtyFlags & 0x28L) != 0) {
                            if(returnTypeRequired) {
                                    dirtyFlags |= 0x8000L;
                            }
                            else {
                                    dirtyFlags |= 0x4000L;
                            }
                        }
                        if ((dirtyFlags & 0x28L) != 0) {
                            if(oldPartDisposalTypeRequired) {
                                    dirtyFlags |= 0x20000L;
                            }
                            else {
                                    dirtyFlags |= 0x10000L;
                            }
                        }
                        if ((dirtyFlags & 0x28L) != 0) {
                            if(carwashTypeRequired) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }
                        if ((dirtyFlags & 0x28L) != 0) {
                            if(estimatedFinishTimeRequired) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }

                        // read safeUnbox(returnTypeGetRequired) ? View.VISIBLE : View.GONE
                        returnTypeRequiredVisibility = ((returnTypeRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read safeUnbox(estimatedFinishTimeGetRequired) ? View.VISIBLE : View.GONE
                        estimatedFinishTimeRequiredVisibility = ((estimatedFinishTimeRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read safeUnbox(oldPartDisposalTypeGetRequired) ? View.VISIBLE : View.GONE
                        oldPartRequiredVisibility = ((oldPartDisposalTypeRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read safeUnbox(carwashTypeGetRequired) ? View.VISIBLE : View.GONE
                        carWashRequiredVisibility = ((carwashTypeRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

        // Applies the fragment group. Both radio groups share one checked-change listener, so the
        // fragment's onCheckedChanged must tell them apart by its RadioGroup argument; mboundView7
        // and rlDelivery likewise share one click listener. No InverseBindingListener is given to
        // the groups, so the binding itself writes no checked state back to the request.
        if ((dirtyFlags & 0x21L) != 0) {

            // TextViewBindingAdapter.setText skips the update when the shown text already equals
            // the new value. This keeps a value just written by an inverse listener from being set
            // again on the next pass.
            TextViewBindingAdapter.setText(this.deliveryTime, requestEstimatedFinishTime);
            TextViewBindingAdapter.setText(this.estimatedReason, requestEstimatedFinishTimeUpdateReason);
            TextViewBindingAdapter.setText(this.estimatedRemark, requestEstimatedFinishTimeUpdateRemark);
            CompoundButtonBindingAdapter.setChecked(this.keep, keepChecked);
            CompoundButtonBindingAdapter.setChecked(this.keepForLook, keepForLookChecked);
            RadioGroupBindingAdapter.setListeners(this.mboundView3, fragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener, (InverseBindingListener)null);
            this.mboundView7.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            RadioGroupBindingAdapter.setListeners(this.mboundView9, fragmentOnCheckedChangedAndroidWidgetRadioGroupOnCheckedChangeListener, (InverseBindingListener)null);
            CompoundButtonBindingAdapter.setChecked(this.p0, p0Checked);
            CompoundButtonBindingAdapter.setChecked(this.p1, p1Checked);
            CompoundButtonBindingAdapter.setChecked(this.p2, p2Checked);
            this.rlDelivery.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            CompoundButtonBindingAdapter.setChecked(this.send, sendChecked);
            CompoundButtonBindingAdapter.setChecked(this.wait, waitChecked);
        }
        // Text watchers are attached only on a full invalidation: the first pass after
        // construction or a pass after invalidateAll. The listener objects they wrap are fixed
        // fields, so reattaching them on narrower passes would change nothing.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.deliveryTime, (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , deliveryTimeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.estimatedReason, (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , estimatedReasonandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.estimatedRemark, (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , estimatedRemarkandroidTextAttrChanged);
        }
        // Applies the fields group. mboundView1, mboundView12, mboundView7 and rlDelivery take the
        // section visibility, and mboundView2, mboundView13, mboundView8 and mboundView17 take the
        // required-marker visibility.
        if ((dirtyFlags & 0x28L) != 0) {

            this.mboundView1.setVisibility(carWashVisibility);
            this.mboundView12.setVisibility(oldPartTypeVisibility);
            this.mboundView13.setVisibility(oldPartRequiredVisibility);
            this.mboundView17.setVisibility(estimatedFinishTimeRequiredVisibility);
            this.mboundView2.setVisibility(carWashRequiredVisibility);
            this.mboundView7.setVisibility(returnTypeVisibility);
            this.mboundView8.setVisibility(returnTypeRequiredVisibility);
            this.rlDelivery.setVisibility(deliveryTimeVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnCheckedChangeListenerImpl implements android.widget.RadioGroup.OnCheckedChangeListener{
        private com.cyterio.inspectionkit.fragment.AddOrderFragment value;
        /**
         * Returns null for a null fragment, so the binding installs no listener at all rather than
         * one with nothing to forward to. The same instance is repointed on each pass.
         */
        public OnCheckedChangeListenerImpl setValue(com.cyterio.inspectionkit.fragment.AddOrderFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.RadioGroup arg0, int arg1) {
            this.value.onCheckedChanged(arg0, arg1); 
        }
    }
    /**
     * Forwards each click on mboundView7 or rlDelivery to the fragment's onClick. setValue follows
     * the same null rule as the checked-change stub.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.fragment.AddOrderFragment value;
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.fragment.AddOrderFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    /**
     * Writes the delivery time text back into the request whenever the view's text changes. It
     * reads mFragment at call time, so after setFragment the edits go to the new fragment's
     * request; a null fragment, view model or request drops the edit.
     */
    private InverseBindingListener deliveryTimeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.request.estimatedFinishTime
            //         is viewModel.request.setEstimatedFinishTime((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(deliveryTime);
            // fragment
            com.cyterio.inspectionkit.fragment.AddOrderFragment fragment = mFragment;
            // viewModel.request
            com.cyterio.inspectionkit.model.request.OrderRequest viewModelRequest = null;
            // viewModel
            com.cyterio.inspectionkit.view_model.OrderViewModel viewModel = null;

            if (fragment != null) {
                viewModel = fragment.getViewModel();
            }

            if (viewModel != null) {
                viewModelRequest = viewModel.getRequest();
            }
            if (viewModelRequest != null) {

                viewModelRequest.setEstimatedFinishTime(callbackArg_0);
            }
        }
    };
    /**
     * Same write-back path as the delivery time listener, but it stores the reason text through
     * setEstimatedFinishTimeUpdateReason.
     */
    private InverseBindingListener estimatedReasonandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.request.estimatedFinishTimeUpdateReason
            //         is viewModel.request.setEstimatedFinishTimeUpdateReason((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(estimatedReason);
            // fragment
            com.cyterio.inspectionkit.fragment.AddOrderFragment fragment = mFragment;
            // viewModel
            com.cyterio.inspectionkit.view_model.OrderViewModel viewModel = null;
            // viewModel.request
            com.cyterio.inspectionkit.model.request.OrderRequest viewModelRequest = null;

            if (fragment != null) {
                viewModel = fragment.getViewModel();
            }

            if (viewModel != null) {
                viewModelRequest = viewModel.getRequest();
            }
            if (viewModelRequest != null) {

                viewModelRequest.setEstimatedFinishTimeUpdateReason(callbackArg_0);
            }
        }
    };
    /**
     * Same write-back path again, storing the remark text through
     * setEstimatedFinishTimeUpdateRemark; any null link on the way drops the edit.
     */
    private InverseBindingListener estimatedRemarkandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.request.estimatedFinishTimeUpdateRemark
            //         is viewModel.request.setEstimatedFinishTimeUpdateRemark((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(estimatedRemark);
            // fragment
            com.cyterio.inspectionkit.fragment.AddOrderFragment fragment = mFragment;
            // viewModel
            com.cyterio.inspectionkit.view_model.OrderViewModel viewModel = null;
            // viewModel.request
            com.cyterio.inspectionkit.model.request.OrderRequest viewModelRequest = null;

            if (fragment != null) {
                viewModel = fragment.getViewModel();
            }

            if (viewModel != null) {
                viewModelRequest = viewModel.getRequest();
            }
            if (viewModelRequest != null) {

                viewModelRequest.setEstimatedFinishTimeUpdateRemark(callbackArg_0);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
