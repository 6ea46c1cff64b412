/*
 * Keeps the camera screen's views in step with a CameraActivity. The value in the activity's state
 * observable decides which controls are shown, and five click listeners forward taps to activity
 * methods. Changes are recorded as bits in mDirtyFlags under a lock: 0x1 when the observed state
 * field changes, 0x2 when a new activity is set, and 0x4 on invalidateAll. Each of these paths
 * then asks for a rebind. executeBindings later takes and clears those bits, reads the state once,
 * derives every visibility from it, and installs the listeners only when the 0x4 bit is present.
 */
package com.prilevio.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilevio.car.R;
import com.prilevio.car.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that each of the five OnClickListener instances built in
 * the constructor can route its numeric source id back into _internalCallbackOnClick.
 */
public class ActivityCameraBindingImpl extends ActivityCameraBinding implements com.prilevio.car.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because this layout has no included layouts to map.
        sIncludes = null;
        // Maps view ids from three R classes to the fixed slots 10 to 21 of the 22-slot array that
        // mapBindings fills. The private constructor reads the same slot numbers, so changing one
        // side without the other hands the wrong view to a field or fails its cast.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlPreview, 10);
        sViewsWithIds.put(com.cyterio.inspectionkit.R.id.mTextureView, 11);
        sViewsWithIds.put(R.id.iconFocus, 12);
        sViewsWithIds.put(R.id.rltop, 13);
        sViewsWithIds.put(com.cyterio.inspectionkit.R.id.rl_mark, 14);
        sViewsWithIds.put(com.cyterio.inspectionkit.R.id.carLogo, 15);
        sViewsWithIds.put(com.cyterio.inspectionkit.R.id.plateNo, 16);
        sViewsWithIds.put(com.cyterio.inspectionkit.R.id.siteName, 17);
        sViewsWithIds.put(com.cyterio.inspectionkit.R.id.techanName, 18);
        sViewsWithIds.put(androidx.media.R.id.time, 19);
        sViewsWithIds.put(com.cyterio.inspectionkit.R.id.store, 20);
        sViewsWithIds.put(R.id.rlBottom, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Its visibility follows the "state is 3 or 4" test in executeBindings.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * The digit in each name is the source id passed to its OnClickListener, and
     * _internalCallbackOnClick switches on it.
     */
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks root and fills a 22-slot array with the views found, then the private
     * constructor unpacks that array by index.
     */
    public ActivityCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields this binding tracks, which matches the
        // single slot 0 passed to updateRegistration for the activity state.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (com.valnoro.jcamera.view.CircleProgressButton) bindings[2]
            , (com.valnoro.jcamera.view.AutoFitTextureView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        // Clears the tag of each bound view once it has been located, and setRootTag then links
        // root to this binding.
        this.lightBtn.setTag(null);
        this.mBack.setTag(null);
        this.mBtnCancel.setTag(null);
        this.mBtnOK.setTag(null);
        this.mBtnPhoto.setTag(null);
        this.mBtnRecord.setTag(null);
        this.mTvRecordTip.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.stickerFragment.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 5);
        mCallback1 = new OnClickListener(this, 1);
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 3);
        // This replaces the field's all-ones start value with 0x4, so the first executeBindings
        // computes every visibility and also installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned here, not ORed, so pending 0x1 or 0x2 bits are dropped.
                // Nothing is lost, because 0x4 alone passes the 0x7 mask and recomputes everything
                // those bits would.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock their writers use, so a bit set on another thread is
        // seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1 (activity) is accepted. Any other id returns false and leaves the
        // binding unchanged.
        boolean variableSet = true;
        // variable id 1: activity
        if (1 == variableId) {
            // A non-CameraActivity value throws ClassCastException here, while null is accepted
            // and makes every callback a no-op.
            setActivity((com.prilevio.car.activity.CameraActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.prilevio.car.activity.CameraActivity Activity) {
        // The field itself is written outside the lock, and only the dirty bit 0x2 is set inside
        // it. The binding then notifies property 1 and schedules a rebind.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the state observable registered through updateRegistration(0, ...).
        // Changes on any other id are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityState((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityState(androidx.databinding.ObservableField<java.lang.Integer> ActivityState, int fieldId) {
        // field id 0: any property changed
        if (fieldId == 0) {
            // Returning true tells the base class to schedule a rebind. Any other fieldId returns
            // false and schedules nothing.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared in one locked step. A change that arrives while binding
        // runs sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prilevio.car.activity.CameraActivity activity = mActivity;
        androidx.databinding.ObservableField<java.lang.Integer> activityState = null;
        java.lang.Integer activityStateGet = null;
        // safeUnbox turns a null Integer into 0, so a missing activity, missing state or empty
        // field all behave exactly like state 0, for example leaving lightBtn visible.
        int activityStateValue = 0;
        boolean activityStateInt0 = false;
        boolean activityStateInt1 = false;
        boolean activityStateInt2 = false;
        boolean activityStateInt3 = false;
        boolean activityStateInt4 = false;
        boolean activityStateInt6 = false;
        boolean activityStateInt0Or6 = false;
        boolean activityStateInt3Or4 = false;
        boolean activityStateInt0Or2 = false;
        boolean activityStateInt0Or2Or6 = false;
        int stickerVisibility = 0;
        int lightVisibility = 0;
        int recordTipVisibility = 0;
        int backVisibility = 0;
        int boundView5Visibility = 0;
        int recordVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {

                if (activity != null) {
                    // read activity.state
                    activityState = activity.getState();
                }
                // The observable is re-registered on every pass, so the listener follows a newly
                // set activity's state. Passing null, when there is no activity or state, drops
                // the earlier registration.
                updateRegistration(0, activityState);

                if (activityState != null) {
                    // read activity.state.get()
                    activityStateGet = activityState.get();
                }

                // read safeUnbox(activity.state.get())
                activityStateValue = androidx.databinding.ViewDataBinding.safeUnbox(activityStateGet);

                // read safeUnbox(activity.state.get()) == 1
                activityStateInt1 = ((activityStateValue) == (1));
                // read safeUnbox(activity.state.get()) == 0
                activityStateInt0 = ((activityStateValue) == (0));
                // read safeUnbox(activity.state.get()) == 3
                activityStateInt3 = ((activityStateValue) == (3));
            // The high bits record which branch each comparison took. Later blocks test them so
            // that secondary comparisons run only when needed, for example 0x2000 is set when
            // state isn't 3 and triggers the state == 4 check.
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt1) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            // When state isn't 0, bits 0x8 and 0x20000 make the state == 6 and state == 2
            // comparisons run below.
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt0) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt3) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read activity.state.get() == 1 ? 0 : 8
                stickerVisibility = (activityStateInt1) ? (0) : (8);
                // read activity.state.get() == 0 ? 0 : 4
                lightVisibility = (activityStateInt0) ? (0) : (4);
                // read activity.state.get() == 0 ? 0 : 8
                recordTipVisibility = (activityStateInt0) ? (0) : (8);
        }
        // When state is 3 this is skipped and Int4 stays false, which is harmless because the
        // 3-or-4 test already short-circuits to true.
        if ((dirtyFlags & 0x2000L) != 0) {
                // read activity.state.get() == 4
                activityStateInt4 = ((activityStateValue) == (4));
        }
        if ((dirtyFlags & 0x8L) != 0) {
                // read activity.state.get() == 6
                activityStateInt6 = ((activityStateValue) == (6));
        }
        if ((dirtyFlags & 0x20000L) != 0) {
                // read activity.state.get() == 2
                activityStateInt2 = ((activityStateValue) == (2));
        }

        // backVisibility is shared by mBack and mBtnPhoto, so both show only in states 0 and 6.
        // mboundView5 shows only in states 3 and 4.
        if ((dirtyFlags & 0x7L) != 0) {

                // read activity.state.get() == 0 ? true : activity.state.get() == 6
                activityStateInt0Or6 = ((activityStateInt0) ? (true) : (activityStateInt6));
                // read activity.state.get() == 3 ? true : activity.state.get() == 4
                activityStateInt3Or4 = ((activityStateInt3) ? (true) : (activityStateInt4));
                // read activity.state.get() == 0 ? true : activity.state.get() == 2
                activityStateInt0Or2 = ((activityStateInt0) ? (true) : (activityStateInt2));
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt0Or6) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt3Or4) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt0Or2) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read activity.state.get() == 0 ? true : activity.state.get() == 6 ? 0 : 8
                backVisibility = (activityStateInt0Or6) ? (0) : (8);
                // read activity.state.get() == 3 ? true : activity.state.get() == 4 ? 0 : 8
                boundView5Visibility = (activityStateInt3Or4) ? (0) : (8);
        }
        // This runs when state is neither 0 nor 2. For state 6, bit 0x8 from the state != 0 branch
        // already made Int6 true, and this pass sets it true again, so recordVisibility becomes 0.
        if ((dirtyFlags & 0x200L) != 0) {
                // read activity.state.get() == 6
                activityStateInt6 = ((activityStateValue) == (6));
        }

        // Trace for state 2: Int0 is false, so 0x8 and 0x20000 are set; Int2 becomes true and Int6
        // false, so Int0Or2 is true and mBtnRecord is visible. Meanwhile mBack, mBtnPhoto,
        // mTvRecordTip, stickerFragment and mboundView5 are GONE and lightBtn is INVISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {

                // read activity.state.get() == 0 ? true : activity.state.get() == 2 ? true : activity.state.get() == 6
                activityStateInt0Or2Or6 = ((activityStateInt0Or2) ? (true) : (activityStateInt6));
            if((dirtyFlags & 0x7L) != 0) {
                if(activityStateInt0Or2Or6) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read activity.state.get() == 0 ? true : activity.state.get() == 2 ? true : activity.state.get() == 6 ? 0 : 4
                recordVisibility = (activityStateInt0Or2Or6) ? (0) : (4);
        }
        // Visibilities are applied for any of the three base bits, but listeners are set only for
        // 0x4, so a state change never reattaches them.
        if ((dirtyFlags & 0x7L) != 0) {

            this.lightBtn.setVisibility(lightVisibility);
            this.mBack.setVisibility(backVisibility);
            this.mBtnPhoto.setVisibility(backVisibility);
            this.mBtnRecord.setVisibility(recordVisibility);
            this.mTvRecordTip.setVisibility(recordTipVisibility);
            this.mboundView5.setVisibility(boundView5Visibility);
            this.stickerFragment.setVisibility(stickerVisibility);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.lightBtn.setOnClickListener(mCallback1);
            this.mBack.setOnClickListener(mCallback2);
            this.mBtnCancel.setOnClickListener(mCallback4);
            this.mBtnOK.setOnClickListener(mCallback5);
            this.mBtnPhoto.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity
        com.prilevio.car.activity.CameraActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        // The ids map as follows: 1 is lightBtn (switchFlashMode), 2 is mBack (onBackPressed), 3
        // is mBtnPhoto (chooseImage), 4 is mBtnCancel (unlockFocus) and 5 is mBtnOK
        // (captureResult). A tap with no activity set does nothing.
        switch(sourceId) {
            case 1: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.switchFlashMode();
                }
                break;
            }
            case 2: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.onBackPressed();
                }
                break;
            }
            case 5: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.captureResult();
                }
                break;
            }
            case 4: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.unlockFocus();
                }
                break;
            }
            case 3: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.chooseImage();
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
