/*
 * Concrete binding for fragment_with_draw: it locates the nine id-bearing views, links the
 * ViewStubProxy to this binding, and keeps a dirty flag that its own binding pass only clears. The
 * public constructor has mapBindings fill a ten-slot array, with the FrameLayout root in slot 0
 * and the ids in slots 1 to 9 as set by the static table. The private constructor casts each slot
 * into the matching base-class parameter. executeBindings then forwards to the stub's binding once
 * the stub has been inflated.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

public class FragmentWithDrawBindingImpl extends FragmentWithDrawBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wxAvatar, 1);
        sViewsWithIds.put(R.id.wxName, 2);
        sViewsWithIds.put(R.id.totalFee, 3);
        sViewsWithIds.put(R.id.withDrawFee, 4);
        sViewsWithIds.put(R.id.btnAll, 5);
        sViewsWithIds.put(R.id.confirmBtn, 6);
        sViewsWithIds.put(R.id.checkBox, 7);
        sViewsWithIds.put(R.id.protocol, 8);
        // Slot numbers follow this table, so the stub lands at index 9; the constructor reads
        // bindings[9] for it, and mapBindings must be given ten slots.
        sViewsWithIds.put(R.id.bindWechat, 9);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentWithDrawBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentWithDrawBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field order, not slot order; for example,
        // bindings[5], the btnAll view, comes second.
        super(bindingComponent, root, 0
            , new ViewStubProxy((ViewStub) bindings[9])
            , (TextView) bindings[5]
            , (CheckBox) bindings[7]
            , (MaterialButton) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (EditText) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Ties the proxy to this binding, so the layout the stub inflates is bound with this
        // binding's component.
        this.bindWechat.setContainingBinding(this);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves 0x1 in mDirtyFlags, so hasPendingBindings returns true until the first
        // executeBindings.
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
        // the stub's binding exists only after it has been inflated
        if (bindWechat.getBinding() != null) {
            // Runs the child's pending bindings now, so the stub's content is refreshed in the
            // same pass as this binding.
            executeBindingsOn(bindWechat.getBinding());
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
