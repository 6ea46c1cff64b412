/*
 * Binds the order-creation info layout to an `AddOrderFragment` and an `OrderField` configuration.
 * A bitmask tracks pending work: `setFragment` sets 0x1, `setFields` sets 0x2, and `invalidateAll`
 * sets 0x4. `executeBindings` snapshots and clears that mask, then takes one of three actions. If
 * 0x1 or 0x4 is set, it refreshes the remark and agent-name text and the click listeners from the
 * fragment's view-model request. If 0x2 or 0x4 is set, it refreshes row and marker visibility from
 * the field config. If 0x4 is set, it installs the two-way text watchers. Those watchers push
 * edited text back into the same request object, so view and request stay in step in both
 * directions.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.AddOrderFragment;
import com.cyterio.inspectionkit.model.FieldConfig;
import com.cyterio.inspectionkit.model.OrderField;
import com.cyterio.inspectionkit.model.request.OrderRequest;
import com.cyterio.inspectionkit.model.request.ServerAgent;
import com.cyterio.inspectionkit.view_model.OrderViewModel;

/**
 * Handles only the fragment and fields variables; `setVariable` rejects any other id.
 */
public class OrderCreationInfoBindingImpl extends OrderCreationInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expressions to fixed slots 12–14 of the
        // 15-slot array that `mapBindings` fills. The constructor relies on these slot numbers
        // when casting.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.orderTags, 12);
        sViewsWithIds.put(R.id.imgRemark, 13);
        sViewsWithIds.put(R.id.serviceItem, 14);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bound views without an id are reached only through these fields. The constructor clears the
     * tag that `mapBindings` read to find each one.
     */
    @NonNull
    private final ImageView mboundView10;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    private final ImageView mboundView7;
    // listeners
    private OnClickListenerImpl mFragmentOnClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener orderRemarkandroidTextAttrChanged = new InverseBindingListener() {
        // Reads the current remark text and writes it into the request reached through fragment,
        // view model and request. If any link in that chain is null, the edit is dropped without
        // error.
        @Override
        public void onChange() {
            // Inverse of fragment.viewModel.request.remark
            String callbackArg_0 = TextViewBindingAdapter.getTextString(orderRemark);
            // localize variables for thread safety
            AddOrderFragment fragment = mFragment;
            if (fragment != null) {
                OrderViewModel fragmentViewModel = fragment.getViewModel();
                if (fragmentViewModel != null) {
                    OrderRequest fragmentViewModelRequest = fragmentViewModel.getRequest();
                    if (fragmentViewModelRequest != null) {
                        fragmentViewModelRequest.setRemark(callbackArg_0);
                    }
                }
            }
        }
    };
    private InverseBindingListener serverNameandroidTextAttrChanged = new InverseBindingListener() {
        // Same write-back as the remark listener, but one level deeper: the agent name goes into
        // the request's `ServerAgent` source, and a null source also drops the edit.
        @Override
        public void onChange() {
            // Inverse of fragment.viewModel.request.source.serviceAgentName
            String callbackArg_0 = TextViewBindingAdapter.getTextString(serverName);
            // localize variables for thread safety
            AddOrderFragment fragment = mFragment;
            if (fragment != null) {
                OrderViewModel fragmentViewModel = fragment.getViewModel();
                if (fragmentViewModel != null) {
                    OrderRequest fragmentViewModelRequest = fragmentViewModel.getRequest();
                    if (fragmentViewModelRequest != null) {
                        ServerAgent fragmentViewModelRequestSource = fragmentViewModelRequest.getSource();
                        if (fragmentViewModelRequestSource != null) {
                            fragmentViewModelRequestSource.setServiceAgentName(callbackArg_0);
                        }
                    }
                }
            }
        }
    };

    /**
     * Starts with every bit set. The constructor's `invalidateAll` immediately replaces this with
     * 0x4. Bits 0x8 to 0x1000 appear only in the local copy inside `executeBindings`, where they
     * record which branch of each visibility choice was taken.
     */
    private long mDirtyFlags = -1L;

    public OrderCreationInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: 0–11 hold views with binding expressions, and 12–14 hold the id-only views
        // listed in `sViewsWithIds`.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private OrderCreationInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor receives 0 local fields, matching `onFieldChange` always returning
        // false: no observable fields are tracked. The argument order must match the base class's
        // parameters, because each slot is cast to a specific view type.
        super(bindingComponent, root, 0
            , (ImageView) bindings[13]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[12]
            , (RelativeLayout) bindings[9]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[6]
            , (RelativeLayout) bindings[1]
            , (RecyclerView) bindings[11]
            , (TextView) bindings[3]
            , (TextView) bindings[14]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.orderRemark.setTag(null);
        this.rlItems.setTag(null);
        this.rlOrderTag.setTag(null);
        this.rlRemark.setTag(null);
        this.rlServer.setTag(null);
        this.rvSubjects.setTag(null);
        this.serverName.setTag(null);
        // Associates this binding with the root view. The following `invalidateAll` then schedules
        // the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so earlier bits are discarded. Because 0x4 falls
                // inside both the 0x5 and 0x6 masks, a full pass redoes every part of the binding.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, i.e. from a setter or invalidate call until
            // `executeBindings` clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 6 are the same ids passed to `notifyPropertyChanged` in the setters. Any other
        // id leaves the binding unchanged and returns false.
        if (7 == variableId) {
            setFragment((AddOrderFragment) variable);
        }
        else if (6 == variableId) {
            setFields((OrderField) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable AddOrderFragment Fragment) {
        // The value is stored before the bit is set under the lock, so a pass that sees 0x1 also
        // sees the new fragment.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setFields(@Nullable OrderField Fields) {
        // Same pattern as `setFragment`, using bit 0x2 and property id 6.
        this.mFields = Fields;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and reset inside the lock. A setter called while the views are being
        // updated therefore sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once into locals, so a concurrent setter cannot swap them
        // partway through this pass.
        AddOrderFragment fragment = mFragment;
        OrderField fields = mFields;
        OnClickListenerImpl fragmentOnClickAndroidViewViewOnClickListener = null;
        String fragmentViewModelRequestRemark = null;
        String fragmentViewModelRequestSourceServiceAgentName = null;
        int fieldsServiceSubjectsRequiredVisibility = 0;
        int fieldsRemarkRequiredVisibility = 0;
        int fieldsRequiredTagVisibility = 0;
        int fieldsHideSubjectVisibility = 0;
        int fieldsHideRemarkVisibility = 0;

        // 0x5 is fragment bit or full bit. For example, after only `setFragment`, the flags are
        // 0x1: 0x1&0x5 is nonzero, so text and listeners refresh, while 0x1&0x6 is 0, so
        // visibilities are left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            OrderViewModel fragmentViewModel = null;
            if (fragment != null) {
                // One listener instance is reused across passes and simply repointed at the
                // current fragment. When the fragment is null, the listener local stays null and
                // the rows' click listeners are cleared below.
                fragmentOnClickAndroidViewViewOnClickListener = (mFragmentOnClickAndroidViewViewOnClickListener == null) ? (mFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFragmentOnClickAndroidViewViewOnClickListener;
                fragmentOnClickAndroidViewViewOnClickListener = fragmentOnClickAndroidViewViewOnClickListener.setValue(fragment);
                // fragment.getViewModel()
                fragmentViewModel = fragment.getViewModel();
            }
            // fragment.getViewModel().getRequest()
            OrderRequest fragmentViewModelRequest = fragmentViewModel != null ? fragmentViewModel.getRequest() : null;
            // Each step of the fragment, view model, request and source chain falls back to null.
            // A missing link therefore sets empty text rather than throwing.
            ServerAgent fragmentViewModelRequestSource = null;
            if (fragmentViewModelRequest != null) {
                fragmentViewModelRequestSource = fragmentViewModelRequest.getSource();
                fragmentViewModelRequestRemark = fragmentViewModelRequest.getRemark();
            }
            // fragment.getViewModel().getRequest().getSource().getServiceAgentName()
            fragmentViewModelRequestSourceServiceAgentName = fragmentViewModelRequestSource != null ? fragmentViewModelRequestSource.getServiceAgentName() : null;
        }
        // 0x6 is fields bit or full bit. With null fields, every flag stays false: the subject and
        // remark rows end up VISIBLE and every required marker GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean fieldsHideSubject = false;
            FieldConfig<Object> fieldsServiceSubjects = null;
            FieldConfig<String> fieldsRemark = null;
            boolean fieldsRequiredTag = false;
            boolean fieldsHideRemark = false;
            if (fields != null) {
                fieldsHideSubject = fields.hideSubject();
                fieldsServiceSubjects = fields.getServiceSubjects();
                fieldsRemark = fields.getRemark();
                fieldsRequiredTag = fields.requiredTag();
                fieldsHideRemark = fields.hideRemark();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                // These ORs only mark the chosen branch in the local copy of the flags and do not
                // affect which views are updated.
                dirtyFlags |= fieldsHideSubject ? 0x100L : 0x80L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= fieldsRequiredTag ? 0x10L : 0x8L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= fieldsHideRemark ? 0x1000L : 0x800L;
            }

            // The hide flags are inverted (true gives GONE), while the required flags map true to
            // VISIBLE.
            fieldsHideSubjectVisibility = fieldsHideSubject ? View.GONE : View.VISIBLE;
            fieldsRequiredTagVisibility = fieldsRequiredTag ? View.VISIBLE : View.GONE;
            fieldsHideRemarkVisibility = fieldsHideRemark ? View.GONE : View.VISIBLE;

            // `getRequired` yields a Boolean that may be null. `safeUnbox` turns null into false.
            // For example, a remark config whose required value is null hides `mboundView7`.
            Boolean fieldsServiceSubjectsRequired = fieldsServiceSubjects != null ? fieldsServiceSubjects.getRequired() : null;
            Boolean fieldsRemarkRequired = fieldsRemark != null ? fieldsRemark.getRequired() : null;
            boolean fieldsServiceSubjectsGetRequired = ViewDataBinding.safeUnbox(fieldsServiceSubjectsRequired);
            boolean fieldsRemarkGetRequired = ViewDataBinding.safeUnbox(fieldsRemarkRequired);
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= fieldsServiceSubjectsGetRequired ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= fieldsRemarkGetRequired ? 0x400L : 0x200L;
            }

            fieldsServiceSubjectsRequiredVisibility = fieldsServiceSubjectsGetRequired ? View.VISIBLE : View.GONE;
            fieldsRemarkRequiredVisibility = fieldsRemarkGetRequired ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The two `requiredTag` markers (`mboundView2` and `mboundView5`) share one
            // visibility. `rlItems` and `rvSubjects` are both driven by `hideSubject`.
            this.mboundView10.setVisibility(fieldsServiceSubjectsRequiredVisibility);
            this.mboundView2.setVisibility(fieldsRequiredTagVisibility);
            this.mboundView5.setVisibility(fieldsRequiredTagVisibility);
            this.mboundView7.setVisibility(fieldsRemarkRequiredVisibility);
            this.rlItems.setVisibility(fieldsHideSubjectVisibility);
            this.rlRemark.setVisibility(fieldsHideRemarkVisibility);
            this.rvSubjects.setVisibility(fieldsHideSubjectVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.orderRemark, fragmentViewModelRequestRemark);
            // All four rows share the same listener, so the fragment's `onClick` must tell them
            // apart by the view it receives.
            this.rlItems.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.rlOrderTag.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.rlRemark.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.rlServer.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.serverName, fragmentViewModelRequestSourceServiceAgentName);
        }
        // The watchers are installed only on a full pass, not on each `setFragment`. Because they
        // read `mFragment` when the text changes, they still write to whichever fragment is
        // current.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.orderRemark, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, orderRemarkandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.serverName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, serverNameandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * Fragment that receives the forwarded clicks. It is replaced on each binding pass that
         * sees the fragment bit.
         */
        private AddOrderFragment value;
        public OnClickListenerImpl setValue(AddOrderFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller clear the click listeners instead
            // of installing one that would have no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the fragment's own `onClick`.
            this.value.onClick(arg0);
        }
    }
}
