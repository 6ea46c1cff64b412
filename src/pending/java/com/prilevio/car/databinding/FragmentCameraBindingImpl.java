/*
 * Binds the camera layout to a CameraFragment. It collects nineteen views into an array, routes
 * five click listeners to fragment methods, and sets view visibility from the integer in the
 * fragment's state field, an ObservableField<Integer>. mDirtyFlags records what needs rebinding:
 * 0x1 when the state field changes, 0x2 when a new activity is set, and 0x4 for a full rebind from
 * invalidateAll. executeBindings takes and clears those bits, recomputes every visibility when any
 * of them is set, and attaches listeners only on a full rebind. updateRegistration subscribes to
 * the current state field, so its later changes arrive in onFieldChange.
 */
package com.prilevio.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyterio.inspectionkit.R;

/**
 * Implementing Listener lets each generated OnClickListener forward a click to
 * _internalCallbackOnClick together with the source id it was built with.
 */
public class FragmentCameraBindingImpl extends FragmentCameraBinding implements com.prilevio.car.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views without a binding tag are placed by id into array slots 10 to 18; slots 0 to 9
        // hold the tagged views, which mapBindings finds by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mTextureView, 10);
        sViewsWithIds.put(com.prilevio.car.R.id.iconFocus, 11);
        sViewsWithIds.put(R.id.rl_mark, 12);
        sViewsWithIds.put(R.id.carLogo, 13);
        sViewsWithIds.put(R.id.plateNo, 14);
        sViewsWithIds.put(R.id.siteName, 15);
        sViewsWithIds.put(R.id.techanName, 16);
        sViewsWithIds.put(androidx.media.R.id.time, 17);
        sViewsWithIds.put(R.id.store, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Container at slot 6 with no public field; executeBindings shows it only for state 6 or 7.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Each mCallbackN is built with source id N minus 5, so mCallback9 carries id 4; that id
     * selects the case in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback7;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 array slots: the ten tagged views plus the nine mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, slot 0, which executeBindings uses for the state field.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (com.valnoro.jcamera.view.CircleProgressButton) bindings[2]
            , (com.valnoro.jcamera.view.AutoFitTextureView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        this.lightBtn.setTag(null);
        this.mBack.setTag(null);
        this.mBtnCancel.setTag(null);
        this.mBtnOK.setTag(null);
        this.mBtnPhoto.setTag(null);
        this.mBtnRecord.setTag(null);
        this.mTvRecordTip.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.stickerFragment.setTag(null);
        // setRootTag stores this binding on the root view, where DataBindingUtil.getBinding looks
        // it up.
        setRootTag(root);
        // listeners
        mCallback6 = new com.prilevio.car.generated.callback.OnClickListener(this, 1);
        mCallback9 = new com.prilevio.car.generated.callback.OnClickListener(this, 4);
        mCallback8 = new com.prilevio.car.generated.callback.OnClickListener(this, 3);
        mCallback10 = new com.prilevio.car.generated.callback.OnClickListener(this, 5);
        mCallback7 = new com.prilevio.car.generated.callback.OnClickListener(this, 2);
        // Sets the full-rebind bit, so the first pass computes all visibilities and attaches the
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops any pending 0x1 or 0x2 bits; the 0x4 pass
                // recomputes everything those bits would trigger.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is waiting, until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the "activity" variable
        if (1 == variableId) {
            // A value that is not a CameraFragment makes this cast throw ClassCastException; null
            // is accepted and clears the variable.
            setActivity((com.prilevio.car.fragment.CameraFragment) variable);
        }
        else {
            variableSet = false;
        }
            // false tells the caller that this layout has no variable with that id.
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.prilevio.car.fragment.CameraFragment Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners registered on this binding that property 1, activity, changed; the next
        // line then schedules executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one filled by updateRegistration(0, activityState), so the
                // unchecked cast holds for it.
                return onChangeActivityState((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityState(androidx.databinding.ObservableField<java.lang.Integer> ActivityState, int fieldId) {
        // 0 means any property of the field changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Returning true makes the base class schedule a rebind, and that pass
                    // re-reads the state value.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every expression in this pass sees the same fragment.
        com.prilevio.car.fragment.CameraFragment activity = mActivity;
        androidx.databinding.ObservableField<java.lang.Integer> activityState = null;
        java.lang.Integer activityStateGet = null;
        int safeUnboxActivityStateGet = 0;
        boolean activityStateInt0 = false;
        boolean activityStateInt4 = false;
        boolean activityStateInt5 = false;
        boolean activityStateInt6 = false;
        boolean activityStateInt7 = false;
        boolean activityStateInt0ActivityStateInt5 = false;
        boolean activityStateInt6ActivityStateInt7 = false;
        int activityStateInt0ViewVISIBLEViewGONE = 0;
        int activityStateInt0ViewVISIBLEViewINVISIBLE = 0;
        int activityStateInt4ViewVISIBLEViewGONE = 0;
        int activityStateInt0ActivityStateInt5ViewVISIBLEViewGONE = 0;
        int activityStateInt6ActivityStateInt7ViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x7L) != 0) {

                if (activity != null) {
                    // read activity.state
                    activityState = activity.getState();
                }
                // Runs even when activityState is null: a null value drops the subscription in
                // slot 0, and a new field replaces the old one, so only the current fragment's
                // state is observed.
                updateRegistration(0, activityState);

                // safeUnbox below turns a null Integer into 0, so a missing activity, state field
                // or value counts as state 0 and shows the state-0 controls.
                if (activityState != null) {
                    // read activity.state.get()
                    activityStateGet = activityState.get();
                }

                // read ViewDataBinding.safeUnbox(activity.state.get())
                safeUnboxActivityStateGet = androidx.databinding.ViewDataBinding.safeUnbox(activityStateGet);

                // read ViewDataBinding.safeUnbox(activity.state.get()) == 0
                activityStateInt0 = safeUnboxActivityStateGet == 0;
                // read ViewDataBinding.safeUnbox(activity.state.get()) == 4
                activityStateInt4 = safeUnboxActivityStateGet == 4;
                // read ViewDataBinding.safeUnbox(activity.state.get()) == 6
                activityStateInt6 = safeUnboxActivityStateGet == 6;
            // Each branch records in bits above 0x7 which way a test went; 0x200 (state not 0) and
            // 0x80 (state not 6) decide below whether the comparisons with 5 and 7 run.
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt0) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt4) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt6) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // read (ViewDataBinding.safeUnbox(activity.state.get()) == 0) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
                activityStateInt0ViewVISIBLEViewGONE = activityStateInt0 ? android.view.View.VISIBLE : android.view.View.GONE;
                // read (ViewDataBinding.safeUnbox(activity.state.get()) == 4) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
                activityStateInt4ViewVISIBLEViewGONE = activityStateInt4 ? android.view.View.VISIBLE : android.view.View.GONE;
                // read (ViewDataBinding.safeUnbox(activity.state.get()) == 0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE)
                activityStateInt0ViewVISIBLEViewINVISIBLE = activityStateInt0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        // Compared only when the state is not 0, mirroring the short-circuit in state == 0 ||
        // state == 5; for state 0, activityStateInt5 stays false and is not needed.
        if ((dirtyFlags & 0x200L) != 0) {
                // read ViewDataBinding.safeUnbox(activity.state.get()) == 5
                activityStateInt5 = safeUnboxActivityStateGet == 5;
        }
        // Same pattern: compared with 7 only when the state is not 6.
        if ((dirtyFlags & 0x80L) != 0) {
                // read ViewDataBinding.safeUnbox(activity.state.get()) == 7
                activityStateInt7 = safeUnboxActivityStateGet == 7;
        }

        // Example: state 5 gives activityStateInt0 false and sets 0x200, so activityStateInt5 is
        // true, the 0-or-5 result is true, and mBtnRecord becomes VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {

                // read (state == 6) ? (true) : (state == 7)
                activityStateInt6ActivityStateInt7 = activityStateInt6 ? true : activityStateInt7;
                // read (state == 0) ? (true) : (state == 5)
                activityStateInt0ActivityStateInt5 = activityStateInt0 ? true : activityStateInt5;
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt6ActivityStateInt7) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt0ActivityStateInt5) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                // read (state == 6 || state == 7) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
                activityStateInt6ActivityStateInt7ViewVISIBLEViewGONE = activityStateInt6ActivityStateInt7 ? android.view.View.VISIBLE : android.view.View.GONE;
                // read (state == 0 || state == 5) ? (android.view.View.VISIBLE) : (android.view.View.GONE)
                activityStateInt0ActivityStateInt5ViewVISIBLEViewGONE = activityStateInt0ActivityStateInt5 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Of the views set here, state 0 shows lightBtn, mBack, mBtnPhoto, mTvRecordTip and
        // mBtnRecord. State 5 keeps only mBtnRecord, with lightBtn INVISIBLE so it still takes up
        // space. State 4 shows only stickerFragment, and states 6 and 7 show only mboundView6. Any
        // other value, for example 3, hides them all.
        if ((dirtyFlags & 0x7L) != 0) {
            this.lightBtn.setVisibility(activityStateInt0ViewVISIBLEViewINVISIBLE);
            this.mBack.setVisibility(activityStateInt0ViewVISIBLEViewGONE);
            this.mBtnPhoto.setVisibility(activityStateInt0ViewVISIBLEViewGONE);
            this.mBtnRecord.setVisibility(activityStateInt0ActivityStateInt5ViewVISIBLEViewGONE);
            this.mTvRecordTip.setVisibility(activityStateInt0ViewVISIBLEViewGONE);
            this.mboundView6.setVisibility(activityStateInt6ActivityStateInt7ViewVISIBLEViewGONE);
            this.stickerFragment.setVisibility(activityStateInt4ViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full rebind: the callback objects never change and read
        // mActivity when clicked, so a new activity needs no rewiring.
        if ((dirtyFlags & 0x4L) != 0) {

            this.lightBtn.setOnClickListener(mCallback6);
            this.mBack.setOnClickListener(mCallback7);
            this.mBtnCancel.setOnClickListener(mCallback9);
            this.mBtnOK.setOnClickListener(mCallback10);
            this.mBtnPhoto.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity
        com.prilevio.car.fragment.CameraFragment activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        // Each case uses the local copy of mActivity and does nothing when it is null, so clicks
        // before setActivity, or after it is set to null, are ignored.
        switch(sourceId) {
            // Source id 1 comes from lightBtn, as wired in executeBindings.
            case 1: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.switchFlashMode();
                }
                break;
            }
            // Source id 4 comes from mBtnCancel.
            case 4: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.unlockFocus();
                }
                break;
            }
            // Source id 3 comes from mBtnPhoto.
            case 3: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.chooseImage();
                }
                break;
            }
            // Source id 5 comes from mBtnOK.
            case 5: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.captureResult();
                }
                break;
            }
            // Source id 2 comes from mBack.
            case 2: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.onBackPressed();
                }
                break;
            }
        }
    }
}
