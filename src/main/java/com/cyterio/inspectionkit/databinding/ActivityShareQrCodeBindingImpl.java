/*
 * Data-binding implementation for activity_share_qr_code. The constructor maps the root and twelve
 * id-bearing views into an array and passes them to the ActivityShareQrCodeBinding superclass. The
 * one variable, a ShareQrCodeActivity, is set through setVariable or setActivity, which sets a
 * dirty bit and requests a rebind. executeBindings later reads and clears the dirty bits under a
 * lock and attaches one shared click listener to four buttons. mDirtyFlags is the state shared
 * between the setters and the binding pass.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity;

/**
 * Binds activity_share_qr_code: the views are found by their ids. Clicks on backBtn, shareBtn,
 * continueBtn, cancelBtn go to the activity's onClick.
 */
public class ActivityShareQrCodeBindingImpl extends ActivityShareQrCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the twelve ids
     * plus the root give the size 13 passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.cancelBtn, 2);
        sViewsWithIds.put(R.id.continueBtn, 3);
        sViewsWithIds.put(R.id.emptyView, 4);
        sViewsWithIds.put(R.id.info, 5);
        sViewsWithIds.put(R.id.ivQRCode, 6);
        sViewsWithIds.put(R.id.llcode, 7);
        sViewsWithIds.put(R.id.loadingView, 8);
        sViewsWithIds.put(R.id.rlTitle, 9);
        sViewsWithIds.put(R.id.shareBtn, 10);
        sViewsWithIds.put(R.id.tips, 11);
        sViewsWithIds.put(R.id.tips1, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created lazily on first use and reused on later rebinds. Changing the activity only
     * retargets this listener and does not allocate a new one.
     */
    private OnClickListenerImpl mClickListener;

    public ActivityShareQrCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityShareQrCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root, so the root
        // view can later be mapped back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, which only invalidateAll uses. It lies inside the 0x3 mask that
                // executeBindings tests, so a full invalidate reapplies the listeners even if
                // setActivity was never called.
                mDirtyFlags = 0x2L;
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
        // Accepts only variable id 1, the same id setActivity passes to notifyPropertyChanged. Any
        // other id returns false, telling the caller that nothing was stored.
        if (1 == variableId) {
            setActivity((com.cyterio.inspectionkit.activity.ShareQrCodeActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable ShareQrCodeActivity activity) {
        // The field is written outside the lock. The 0x1 bit set under the lock is what makes
        // executeBindings read the field again.
        this.mActivity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and resets the flags under the lock. A setter that runs during this
            // pass sets its bit again for the next pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShareQrCodeActivity activity = mActivity;
        View.OnClickListener clickListener = null;
        // Bit 0x1 (activity set) and bit 0x2 (invalidateAll) both call for rewiring. For example,
        // 0x1 & 0x3 = 0x1, which is non-zero, so the listeners are reapplied.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null activity clickListener stays null, so the four setOnClickListener calls
            // below remove any listener installed earlier.
            if (activity != null) {
                if (mClickListener == null) {
                    mClickListener = new OnClickListenerImpl();
                }
                clickListener = mClickListener.setValue(activity);
            }
            this.backBtn.setOnClickListener(clickListener);
            this.shareBtn.setOnClickListener(clickListener);
            this.continueBtn.setOnClickListener(clickListener);
            this.cancelBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * Forwards every click to the stored activity's onClick, passing the clicked view through
     * unchanged.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ShareQrCodeActivity value;
        public OnClickListenerImpl setValue(ShareQrCodeActivity value) {
            this.value = value;
            // Returns null for a null activity, so callers clear the listener instead of
            // installing one that would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll runs after this initializer and
     * replaces the value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
