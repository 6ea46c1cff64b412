/*
 * Concrete binding for fragment_quotation_form. It collects the root FrameLayout and eleven views
 * that have ids into a twelve-slot array, casts each slot into the matching constructor argument,
 * and links the ViewStub proxy back to itself. The dirty flag is the only state. invalidateAll
 * sets the flag and requests a rebind. executeBindings clears the flag and, once the stub has been
 * inflated, runs the stub's own pending bindings. hasPendingBindings reports whether the flag is
 * non-zero.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class FragmentQuotationFormBindingImpl extends FragmentQuotationFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers, not argument order, decide the casts below; for example, addSubBtn sits in
        // slot 4 but is passed first, and confirmBtn sits in slot 11 but is passed third.
        sViewsWithIds.put(R.id.viewStub, 1);
        sViewsWithIds.put(R.id.rvSubject, 2);
        sViewsWithIds.put(R.id.emptyView, 3);
        sViewsWithIds.put(R.id.addSubBtn, 4);
        sViewsWithIds.put(R.id.ll_bottom_price, 5);
        sViewsWithIds.put(R.id.subjectAmount, 6);
        sViewsWithIds.put(R.id.formPrice, 7);
        sViewsWithIds.put(R.id.addTotalDiscount, 8);
        sViewsWithIds.put(R.id.discountAmount, 9);
        sViewsWithIds.put(R.id.saveForm, 10);
        sViewsWithIds.put(R.id.confirmBtn, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentQuotationFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: slot 0 holds the root, and slots 1 to 11 hold the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentQuotationFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1])
            );
        // Slot 0 is the root; it has no entry in sViewsWithIds and is kept here instead of being
        // passed to the superclass.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the proxy to this binding, so that when the stub inflates, a binding for its
        // content can be created and then reached through getBinding.
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        // Sets the dirty flag so that the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, so a single bit stands for the whole layout.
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
        // No variable is held, so the value is dropped and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared under the lock before any work, so an invalidateAll arriving
            // during this pass sets it again and causes another rebind.
            mDirtyFlags = 0;
        }
        // The stub's binding exists only once the stub has been inflated.
        if (viewStub.getBinding() != null) {
            // Runs the stub's pending bindings now, in the same pass, rather than leaving them for
            // a later frame.
            androidx.databinding.ViewDataBinding.executeBindingsOn(viewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
