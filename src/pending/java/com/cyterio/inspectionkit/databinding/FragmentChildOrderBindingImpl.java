/*
 * Binds the child-order screen: it locates the views of fragment_child_order, then on each rebind
 * copies text from the fragment's ChildOrderRequest into five text views and sets the visibility
 * of rows and required markers from the OrderField settings. Edits in those text views flow back
 * through inverse listeners into the same request object. setFragment, setFields and invalidateAll
 * each set bits in mDirtyFlags and request a rebind; executeBindings later takes and clears those
 * bits under a lock and refreshes only the view groups the bits select. One reusable click
 * listener forwards clicks from the confirm button and five rows to the fragment.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class FragmentChildOrderBindingImpl extends FragmentChildOrderBinding  {

    /**
     * No included layouts are listed, so mapBindings receives null here; the toolbar at slot 18 is
     * bound by hand in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views reached only by id; they take slots
     * 19 to 23, after slots 0 to 18, giving the 24 slots passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Changing a slot number here also requires changing the matching bindings[] index in the
        // private constructor, or the wrong view is cast into a field.
        sViewsWithIds.put(R.id.orderTags, 19);
        sViewsWithIds.put(R.id.ll_reason, 20);
        sViewsWithIds.put(R.id.ll_remark, 21);
        sViewsWithIds.put(R.id.imgRemark, 22);
        sViewsWithIds.put(R.id.serviceItem, 23);
    }
    // views
    @Nullable
    private final com.cyterio.inspectionkit.databinding.ViewStubToolbarBinding mboundView0;
    /**
     * Held only by this class; executeBindings uses these five icons just to switch their
     * visibility from required flags.
     */
    @NonNull
    private final android.widget.ImageView mboundView12;
    @NonNull
    private final android.widget.ImageView mboundView15;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView7;
    // variables
    private com.cyterio.inspectionkit.databinding.FragmentChildOrderBindingImpl.OnClickListenerImpl mFragmentOnClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener deliveryTimeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after the text of deliveryTime changes, reads the current text and stores it as the
        // request's estimated finish time. If the fragment or its request is null at that moment,
        // the edit is dropped and nothing is written.
        @Override
        public void onChange() {
            // Inverse of fragment.request.estimatedFinishTime
            //         is fragment.request.setEstimatedFinishTime((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(deliveryTime);
            // localize variables for thread safety
            // fragment.request
            com.cyterio.inspectionkit.model.request.ChildOrderRequest fragmentRequest = null;
            // fragment
            com.cyterio.inspectionkit.fragment.ChildOrderFragment fragment = mFragment;
            // fragment != null
            boolean fragmentRequestJavaLangObjectNull = false;

            fragmentRequestJavaLangObjectNull = (fragment) != (null);
            if (fragmentRequestJavaLangObjectNull) {
                fragmentRequest = fragment.getRequest();
            }
            // getRequest can return null even while a fragment is set; this check keeps the write
            // from throwing.
            if (fragmentRequest != null) {
                fragmentRequest.setEstimatedFinishTime(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern as the delivery-time listener, but the estimatedReason text goes to
     * setEstimatedFinishTimeUpdateReason.
     */
    private androidx.databinding.InverseBindingListener estimatedReasonandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fragment.request.estimatedFinishTimeUpdateReason
            //         is fragment.request.setEstimatedFinishTimeUpdateReason((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(estimatedReason);
            // localize variables for thread safety
            // fragment.request
            com.cyterio.inspectionkit.model.request.ChildOrderRequest fragmentRequest = null;
            // fragment
            com.cyterio.inspectionkit.fragment.ChildOrderFragment fragment = mFragment;
            // fragment != null
            boolean fragmentRequestJavaLangObjectNull = false;

            fragmentRequestJavaLangObjectNull = (fragment) != (null);
            if (fragmentRequestJavaLangObjectNull) {
                fragmentRequest = fragment.getRequest();
            }
            if (fragmentRequest != null) {
                fragmentRequest.setEstimatedFinishTimeUpdateReason(callbackArg_0);
            }
        }
    };
    /**
     * Writes the estimatedRemark EditText back into the request's update remark on every change; a
     * null fragment or request drops the edit.
     */
    private androidx.databinding.InverseBindingListener estimatedRemarkandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fragment.request.estimatedFinishTimeUpdateRemark
            //         is fragment.request.setEstimatedFinishTimeUpdateRemark((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(estimatedRemark);
            // localize variables for thread safety
            // fragment.request
            com.cyterio.inspectionkit.model.request.ChildOrderRequest fragmentRequest = null;
            // fragment
            com.cyterio.inspectionkit.fragment.ChildOrderFragment fragment = mFragment;
            // fragment != null
            boolean fragmentRequestJavaLangObjectNull = false;

            fragmentRequestJavaLangObjectNull = (fragment) != (null);
            if (fragmentRequestJavaLangObjectNull) {
                fragmentRequest = fragment.getRequest();
            }
            if (fragmentRequest != null) {
                fragmentRequest.setEstimatedFinishTimeUpdateRemark(callbackArg_0);
            }
        }
    };
    /**
     * Writes the text of orderRemark into the request's remark; as with the others, mFragment is
     * read at the moment of the edit, so a later setFragment redirects edits to the new request.
     */
    private androidx.databinding.InverseBindingListener orderRemarkandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fragment.request.remark
            //         is fragment.request.setRemark((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(orderRemark);
            // localize variables for thread safety
            // fragment.request
            com.cyterio.inspectionkit.model.request.ChildOrderRequest fragmentRequest = null;
            // fragment
            com.cyterio.inspectionkit.fragment.ChildOrderFragment fragment = mFragment;
            // fragment != null
            boolean fragmentRequestJavaLangObjectNull = false;

            fragmentRequestJavaLangObjectNull = (fragment) != (null);
            if (fragmentRequestJavaLangObjectNull) {
                fragmentRequest = fragment.getRequest();
            }
            if (fragmentRequest != null) {
                fragmentRequest.setRemark(callbackArg_0);
            }
        }
    };
    /**
     * Goes one level deeper than the other listeners: the text lands on request.source, so the
     * fragment, its request and the source must all be non-null for the name to be stored.
     */
    private androidx.databinding.InverseBindingListener serverNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fragment.request.source.serviceAgentName
            //         is fragment.request.source.setServiceAgentName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(serverName);
            // localize variables for thread safety
            // fragment.request.source
            com.cyterio.inspectionkit.model.request.ServerAgent fragmentRequestSource = null;
            // fragment.request
            com.cyterio.inspectionkit.model.request.ChildOrderRequest fragmentRequest = null;
            // fragment != null
            boolean fragmentRequestJavaLangObjectNull = false;
            // fragment
            com.cyterio.inspectionkit.fragment.ChildOrderFragment fragment = mFragment;
            // fragment.request != null
            boolean fragmentRequestSourceJavaLangObjectNull = false;

            fragmentRequestJavaLangObjectNull = (fragment) != (null);
            if (fragmentRequestJavaLangObjectNull) {
                fragmentRequest = fragment.getRequest();
                // The source is read only from a non-null request, so a null request leaves
                // fragmentRequestSource null and the write is skipped.
                fragmentRequestSourceJavaLangObjectNull = (fragmentRequest) != (null);
                if (fragmentRequestSourceJavaLangObjectNull) {
                    fragmentRequestSource = fragmentRequest.getSource();
                }
            }
            if (fragmentRequestSource != null) {
                fragmentRequestSource.setServiceAgentName(callbackArg_0);
            }
        }
    };

    /**
     * mapBindings walks the view tree under root and fills a 24-slot array with the views it
     * finds, which the private constructor then casts into fields.
     */
    public FragmentChildOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentChildOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable objects are watched; the argument order must match the base constructor's
        // parameters, so for example slot 17 becomes confirmBtn, slot 0 keyBoardView and slot 23
        // serviceItem.
        super(bindingComponent, root, 0
            , (com.cyterio.inspectionkit.view.ZCButton) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[23]
            );
        // Tags are cleared on the views of slots 0 to 17; the toolbar at slot 18 and the id-only
        // views at 19 to 23 keep theirs.
        this.confirmBtn.setTag(null);
        this.deliveryTime.setTag(null);
        this.estimatedReason.setTag(null);
        this.estimatedRemark.setTag(null);
        this.keyBoardView.setTag(null);
        // The toolbar slot may be empty, and then mboundView0 stays null and no toolbar binding
        // exists; otherwise the view is wrapped by ViewStubToolbarBinding.bind.
        this.mboundView0 = (bindings[18] != null) ? com.cyterio.inspectionkit.databinding.ViewStubToolbarBinding.bind((android.view.View) bindings[18]) : null;
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView15 = (android.widget.ImageView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.orderRemark.setTag(null);
        this.rlDelivery.setTag(null);
        this.rlItems.setTag(null);
        this.rlOrderTag.setTag(null);
        this.rlRemark.setTag(null);
        this.rlServer.setTag(null);
        this.rvSubjects.setTag(null);
        this.serverName.setTag(null);
        // Links the root view back to this binding, so the binding can later be found from the
        // root.
        setRootTag(root);
        // The first pass is scheduled with only bit 0x4 set, which selects every block in
        // executeBindings.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags: 0x4 alone is enough because it lies inside both masks,
     * 0x4 & 0x5 = 0x4 and 0x4 & 0x6 = 0x4, and it is the only bit that installs the text watchers,
     * so every block runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // requestRebind schedules the pass for later rather than running executeBindings at once,
        // so several setter calls in a row share one pass.
        requestRebind();
    }

    /**
     * Only this binding's own dirty bits are checked; any set bit means a pass is still owed.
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
     * Dispatches by variable id, 7 for the fragment and 6 for the fields. An unknown id leaves
     * both variables untouched and returns false so the caller knows the id does not belong here;
     * a value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7: fragment, 6: fields
        if (7 == variableId) {
            setFragment((com.cyterio.inspectionkit.fragment.ChildOrderFragment) variable);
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
     * Marks bit 0x1, which falls in mask 0x5 but not in 0x6, so the next pass refreshes text and
     * click listeners but leaves visibility alone. notifyPropertyChanged then tells observers of
     * this binding that property 7 changed.
     */
    public void setFragment(@Nullable com.cyterio.inspectionkit.fragment.ChildOrderFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Marks bit 0x2, inside 0x6 but not 0x5, so only visibility is recomputed; swapping the fields
     * while the fragment stays the same resets no text and no listener.
     */
    public void setFields(@Nullable com.cyterio.inspectionkit.model.OrderField Fields) {
        this.mFields = Fields;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Returns false for every id because no observable objects are registered. A change made
     * inside the request or the fields object therefore marks nothing dirty, and the views update
     * only after a setter or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Applies pending changes in three blocks chosen by the dirty bits: mask 0x5 for text and
     * clicks from the fragment, bit 0x4 for the text watchers, and mask 0x6 for visibility from
     * the fields.
     */
    @Override
    protected void executeBindings() {
        // Bits are copied and zeroed inside the lock, so a setter that runs during this pass sets
        // a fresh bit and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // fragment
        com.cyterio.inspectionkit.fragment.ChildOrderFragment fragment = mFragment;
        // fields
        com.cyterio.inspectionkit.model.OrderField fields = mFields;
        // fragment::onClick
        com.cyterio.inspectionkit.databinding.FragmentChildOrderBindingImpl.OnClickListenerImpl fragmentAndroidViewViewOnClickListener = null;
        // fragment.request
        com.cyterio.inspectionkit.model.request.ChildOrderRequest fragmentRequest = null;
        // fragment.request != null
        boolean fragmentRequestJavaLangObjectNull = false;
        // fragment.request.source
        com.cyterio.inspectionkit.model.request.ServerAgent fragmentRequestSource = null;
        // fragment.request.source != null
        boolean fragmentRequestSourceJavaLangObjectNull = false;
        // fragment.request.source.serviceAgentName
        java.lang.String fragmentRequestSourceServiceAgentName = null;
        // fragment.request.estimatedFinishTimeUpdateRemark
        java.lang.String fragmentRequestEstimatedFinishTimeUpdateRemark = null;
        // fragment.request.estimatedFinishTime
        java.lang.String fragmentRequestEstimatedFinishTime = null;
        // fragment.request.remark
        java.lang.String fragmentRequestRemark = null;
        // fragment.request.estimatedFinishTimeUpdateReason
        java.lang.String fragmentRequestEstimatedFinishTimeUpdateReason = null;
        // fields.serviceSubjects
        com.cyterio.inspectionkit.model.FieldConfig<java.lang.Object> fieldsServiceSubjects = null;
        // fields.serviceSubjects.required
        java.lang.Boolean fieldsServiceSubjectsRequired = null;
        // fields.remark
        com.cyterio.inspectionkit.model.FieldConfig<java.lang.String> fieldsRemark = null;
        // fields.getRemark().required
        java.lang.Boolean fieldsRemarkRequired = null;
        // fields.estimatedFinishTime
        com.cyterio.inspectionkit.model.FieldConfig<java.lang.String> fieldsEstimatedFinishTime = null;
        // fields.getEstimatedFinishTime().required
        java.lang.Boolean fieldsEstimatedFinishTimeRequired = null;
        // These defaults apply when fields is null: every hide flag and every required flag is
        // false, so all rows end up VISIBLE and all required markers GONE.
        boolean fieldsHideTag = false;
        boolean fieldsHideRemark = false;
        boolean fieldsHideSubject = false;
        boolean fieldsHideDeliveryTime = false;
        boolean fieldsRequiredTag = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxFieldsServiceSubjectsRequired = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxFieldsGetRemarkRequired = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxFieldsGetEstimatedFinishTimeRequired = false;
        // fields.hideTag() ? View.GONE : View.VISIBLE
        int fieldsHideTagViewGONEViewVISIBLE = 0;
        // fields.hideRemark() ? View.GONE : View.VISIBLE
        int fieldsHideRemarkViewGONEViewVISIBLE = 0;
        // fields.hideSubject() ? View.GONE : View.VISIBLE
        int fieldsHideSubjectViewGONEViewVISIBLE = 0;
        // fields.hideDeliveryTime() ? View.GONE : View.VISIBLE
        int fieldsHideDeliveryTimeViewGONEViewVISIBLE = 0;
        // fields.requiredTag() ? View.VISIBLE : View.GONE
        int fieldsRequiredTagViewVISIBLEViewGONE = 0;
        // ViewDataBinding.safeUnbox(fields.serviceSubjects.required) ? View.VISIBLE : View.GONE
        int fieldsServiceSubjectsRequiredViewVISIBLEViewGONE = 0;
        // ViewDataBinding.safeUnbox(fields.getRemark().required) ? View.VISIBLE : View.GONE
        int fieldsRemarkRequiredViewVISIBLEViewGONE = 0;
        // ViewDataBinding.safeUnbox(fields.getEstimatedFinishTime().required) ? View.VISIBLE : View.GONE
        int fieldsEstimatedFinishTimeRequiredViewVISIBLEViewGONE = 0;

        // Entered after setFragment or a full invalidation. With a null fragment the listener and
        // all five strings stay null, which removes the click listeners and gives the five text
        // views null text.
        if ((dirtyFlags & 0x5L) != 0) {

                // The listener object is created once and reused; setValue points it at the
                // current fragment, so repeated passes do not allocate new listeners.
                if (fragment != null) {
                    // read fragment::onClick
                    fragmentAndroidViewViewOnClickListener = (((mFragmentOnClickAndroidViewViewOnClickListener == null) ? (mFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFragmentOnClickAndroidViewViewOnClickListener).setValue(fragment));
                    // read fragment.request
                    fragmentRequest = fragment.getRequest();
                }
                // read fragment.request != null
                fragmentRequestJavaLangObjectNull = (fragmentRequest) != (null);
            // All five request values stay null when the request is null, and the source is read
            // only from a non-null request.
            if (fragmentRequestJavaLangObjectNull) {


                // read fragment.request.source
                fragmentRequestSource = fragmentRequest.getSource();
                // read fragment.request.estimatedFinishTimeUpdateRemark
                fragmentRequestEstimatedFinishTimeUpdateRemark = fragmentRequest.getEstimatedFinishTimeUpdateRemark();
                // read fragment.request.estimatedFinishTime
                fragmentRequestEstimatedFinishTime = fragmentRequest.getEstimatedFinishTime();
                // read fragment.request.remark
                fragmentRequestRemark = fragmentRequest.getRemark();
                // read fragment.request.estimatedFinishTimeUpdateReason
                fragmentRequestEstimatedFinishTimeUpdateReason = fragmentRequest.getEstimatedFinishTimeUpdateReason();
            }
                // read fragment.request.source != null
                fragmentRequestSourceJavaLangObjectNull = (fragmentRequestSource) != (null);
            // A null source leaves serverName with null text, while the other four text views
            // still show their request values.
            if (fragmentRequestSourceJavaLangObjectNull) {
                // read fragment.request.source.serviceAgentName
                fragmentRequestSourceServiceAgentName = fragmentRequestSource.getServiceAgentName();
            }
        }
        // Entered after setFields or a full invalidation; every visibility value below is computed
        // from the same local fields snapshot.
        if ((dirtyFlags & 0x6L) != 0) {



                // With null fields none of these reads happen, so the defaults declared above are
                // used.
                if (fields != null) {
                    // read fields.serviceSubjects
                    fieldsServiceSubjects = fields.getServiceSubjects();
                    // read fields.hideTag()
                    fieldsHideTag = fields.hideTag();
                    // read fields.hideRemark()
                    fieldsHideRemark = fields.hideRemark();
                    // read fields.hideSubject()
                    fieldsHideSubject = fields.hideSubject();
                    // read fields.remark
                    fieldsRemark = fields.getRemark();
                    // read fields.hideDeliveryTime()
                    fieldsHideDeliveryTime = fields.hideDeliveryTime();
                    // read fields.requiredTag()
                    fieldsRequiredTag = fields.requiredTag();
                    // read fields.estimatedFinishTime
                    fieldsEstimatedFinishTime = fields.getEstimatedFinishTime();
                }
            if ((dirtyFlags & 0x6L) != 0) {
                if (fieldsHideTag) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (fieldsHideRemark) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (fieldsHideSubject) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (fieldsHideDeliveryTime) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (fieldsRequiredTag) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // A null FieldConfig leaves its required value null, and safeUnbox below turns a
                // null Boolean into false, e.g. a missing serviceSubjects config hides
                // mboundView15.
                if (fieldsServiceSubjects != null) {
                    // read fields.serviceSubjects.required
                    fieldsServiceSubjectsRequired = fieldsServiceSubjects.getRequired();
                }
                // read fields.hideTag() ? View.GONE : View.VISIBLE
                fieldsHideTagViewGONEViewVISIBLE = ((fieldsHideTag) ? (View.GONE) : (View.VISIBLE));
                // read fields.hideRemark() ? View.GONE : View.VISIBLE
                fieldsHideRemarkViewGONEViewVISIBLE = ((fieldsHideRemark) ? (View.GONE) : (View.VISIBLE));
                // read fields.hideSubject() ? View.GONE : View.VISIBLE
                fieldsHideSubjectViewGONEViewVISIBLE = ((fieldsHideSubject) ? (View.GONE) : (View.VISIBLE));
                // read fields.hideDeliveryTime() ? View.GONE : View.VISIBLE
                fieldsHideDeliveryTimeViewGONEViewVISIBLE = ((fieldsHideDeliveryTime) ? (View.GONE) : (View.VISIBLE));
                // read fields.requiredTag() ? View.VISIBLE : View.GONE
                fieldsRequiredTagViewVISIBLEViewGONE = ((fieldsRequiredTag) ? (View.VISIBLE) : (View.GONE));
                if (fieldsRemark != null) {
                    // read fields.getRemark().required
                    fieldsRemarkRequired = fieldsRemark.getRequired();
                }
                if (fieldsEstimatedFinishTime != null) {
                    // read fields.getEstimatedFinishTime().required
                    fieldsEstimatedFinishTimeRequired = fieldsEstimatedFinishTime.getRequired();
                }


                // read ViewDataBinding.safeUnbox(fields.serviceSubjects.required)
                androidXDatabindingViewDataBindingSafeUnboxFieldsServiceSubjectsRequired = androidx.databinding.ViewDataBinding.safeUnbox(fieldsServiceSubjectsRequired);
                // read ViewDataBinding.safeUnbox(fields.getRemark().required)
                androidXDatabindingViewDataBindingSafeUnboxFieldsGetRemarkRequired = androidx.databinding.ViewDataBinding.safeUnbox(fieldsRemarkRequired);
                // read ViewDataBinding.safeUnbox(fields.getEstimatedFinishTime().required)
                androidXDatabindingViewDataBindingSafeUnboxFieldsGetEstimatedFinishTimeRequired = androidx.databinding.ViewDataBinding.safeUnbox(fieldsEstimatedFinishTimeRequired);
            if ((dirtyFlags & 0x6L) != 0) {
                if (androidXDatabindingViewDataBindingSafeUnboxFieldsServiceSubjectsRequired) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (androidXDatabindingViewDataBindingSafeUnboxFieldsGetRemarkRequired) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (androidXDatabindingViewDataBindingSafeUnboxFieldsGetEstimatedFinishTimeRequired) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read ViewDataBinding.safeUnbox(fields.serviceSubjects.required) ? View.VISIBLE : View.GONE
                fieldsServiceSubjectsRequiredViewVISIBLEViewGONE = ((androidXDatabindingViewDataBindingSafeUnboxFieldsServiceSubjectsRequired) ? (View.VISIBLE) : (View.GONE));
                // read ViewDataBinding.safeUnbox(fields.getEstimatedFinishTime().required) ? View.VISIBLE : View.GONE
                fieldsEstimatedFinishTimeRequiredViewVISIBLEViewGONE = ((androidXDatabindingViewDataBindingSafeUnboxFieldsGetEstimatedFinishTimeRequired) ? (View.VISIBLE) : (View.GONE));
                // read ViewDataBinding.safeUnbox(fields.getRemark().required) ? View.VISIBLE : View.GONE
                fieldsRemarkRequiredViewVISIBLEViewGONE = ((androidXDatabindingViewDataBindingSafeUnboxFieldsGetRemarkRequired) ? (View.VISIBLE) : (View.GONE));
        }
        // Text is pushed here before the watchers are installed in the next block, so on the first
        // pass the initial values are set while no inverse listener is attached yet.
        if ((dirtyFlags & 0x5L) != 0) {

            // One listener serves the button and five rows, so the fragment's onClick receives the
            // clicked view and has to tell them apart.
            this.confirmBtn.setOnClickListener(fragmentAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deliveryTime, fragmentRequestEstimatedFinishTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.estimatedReason, fragmentRequestEstimatedFinishTimeUpdateReason);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.estimatedRemark, fragmentRequestEstimatedFinishTimeUpdateRemark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderRemark, fragmentRequestRemark);
            this.rlDelivery.setOnClickListener(fragmentAndroidViewViewOnClickListener);
            this.rlItems.setOnClickListener(fragmentAndroidViewViewOnClickListener);
            this.rlOrderTag.setOnClickListener(fragmentAndroidViewViewOnClickListener);
            this.rlRemark.setOnClickListener(fragmentAndroidViewViewOnClickListener);
            this.rlServer.setOnClickListener(fragmentAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serverName, fragmentRequestSourceServiceAgentName);
        }
        // Only bit 0x4 installs the watchers, so they are attached on the first pass and after
        // invalidateAll, but not after setFragment or setFields. Each inverse listener reads
        // mFragment when an edit happens, so it needs no reinstalling when the fragment changes.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.deliveryTime, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, deliveryTimeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.estimatedReason, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, estimatedReasonandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.estimatedRemark, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, estimatedRemarkandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.orderRemark, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, orderRemarkandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.serverName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, serverNameandroidTextAttrChanged);
        }
        // Several views share one computed value: rvSubjects follows the same hideSubject choice
        // as rlItems, and mboundView2 and mboundView5 both follow requiredTag.
        if ((dirtyFlags & 0x6L) != 0) {

            // For example, a remark FieldConfig with required TRUE shows mboundView12, while a
            // required value that is FALSE or null gives GONE.
            this.mboundView12.setVisibility(fieldsRemarkRequiredViewVISIBLEViewGONE);
            this.mboundView15.setVisibility(fieldsServiceSubjectsRequiredViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(fieldsRequiredTagViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(fieldsRequiredTagViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(fieldsEstimatedFinishTimeRequiredViewVISIBLEViewGONE);
            // Rows use the inverse of their hide flag: hideDeliveryTime() true gives GONE and
            // false gives VISIBLE, the opposite sense of the required markers above.
            this.rlDelivery.setVisibility(fieldsHideDeliveryTimeViewGONEViewVISIBLE);
            this.rlItems.setVisibility(fieldsHideSubjectViewGONEViewVISIBLE);
            this.rlOrderTag.setVisibility(fieldsHideTagViewGONEViewVISIBLE);
            this.rlRemark.setVisibility(fieldsHideRemarkViewGONEViewVISIBLE);
            this.rvSubjects.setVisibility(fieldsHideSubjectViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The fragment that clicks are forwarded to; executeBindings replaces it on each pass that
         * runs with a non-null fragment.
         */
        private com.cyterio.inspectionkit.fragment.ChildOrderFragment value;
        /**
         * Returns null for a null fragment, so the caller would attach no listener rather than one
         * that forwards to nothing. Returning this lets the caller set the target and use the
         * listener in one expression.
         */
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.fragment.ChildOrderFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings calls setValue only with a non-null fragment, so value is set
            // whenever this listener is attached to a view.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): fields
        flag 2 (0x4L): null
        flag 3 (0x8L): fields.requiredTag() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): fields.requiredTag() ? View.VISIBLE : View.GONE
        flag 5 (0x20L): ViewDataBinding.safeUnbox(fields.serviceSubjects.required) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): ViewDataBinding.safeUnbox(fields.serviceSubjects.required) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): fields.hideDeliveryTime() ? View.GONE : View.VISIBLE
        flag 8 (0x100L): fields.hideDeliveryTime() ? View.GONE : View.VISIBLE
        flag 9 (0x200L): fields.hideSubject() ? View.GONE : View.VISIBLE
        flag 10 (0x400L): fields.hideSubject() ? View.GONE : View.VISIBLE
        flag 11 (0x800L): ViewDataBinding.safeUnbox(fields.getRemark().required) ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): ViewDataBinding.safeUnbox(fields.getRemark().required) ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): fields.hideTag() ? View.GONE : View.VISIBLE
        flag 14 (0x4000L): fields.hideTag() ? View.GONE : View.VISIBLE
        flag 15 (0x8000L): ViewDataBinding.safeUnbox(fields.getEstimatedFinishTime().required) ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): ViewDataBinding.safeUnbox(fields.getEstimatedFinishTime().required) ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): fields.hideRemark() ? View.GONE : View.VISIBLE
        flag 18 (0x40000L): fields.hideRemark() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
