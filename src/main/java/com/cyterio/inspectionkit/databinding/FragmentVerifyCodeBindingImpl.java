/*
 * Connects the six id-bearing views of fragment_verify_code to FragmentVerifyCodeBinding: an
 * ImageView, four TextViews and a VerifyCodeView. The public constructor has mapBindings collect
 * them into a seven-slot array. The private one passes slots 1–6 up and keeps slot 0 as the root
 * LinearLayout. A single long flag records whether a pass is pending. It is set in the constructor
 * through invalidateAll and cleared only by executeBindings.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.VerifyCodeView;

/**
 * Binds fragment_verify_code. It has no variables, so binding only clears its flags.
 */
public class FragmentVerifyCodeBindingImpl extends FragmentVerifyCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow id-name order. bindings[1] to bindings[6] are read in this same order in
        // the super call.
        sViewsWithIds.put(R.id.backBtn, 1);
        sViewsWithIds.put(R.id.contactKefu, 2);
        sViewsWithIds.put(R.id.getVerifyCode, 3);
        sViewsWithIds.put(R.id.phoneTips, 4);
        sViewsWithIds.put(R.id.title, 5);
        // vcivCode in slot 6 must be a VerifyCodeView from this app's view package.
        sViewsWithIds.put(R.id.vcivCode, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentVerifyCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentVerifyCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (VerifyCodeView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and requests a first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            // Returns true for every id, yet stores no value.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Nonzero means hasPendingBindings returns true. Only executeBindings sets it back to zero.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
