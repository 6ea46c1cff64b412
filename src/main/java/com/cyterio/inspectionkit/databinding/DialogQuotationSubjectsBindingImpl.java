/*
 * Implements the subjects-dialog binding. mapBindings walks the inflated tree once and fills a
 * four-slot array: slot 0 is the root, and slots 1 to 3 hold the views listed in sViewsWithIds.
 * The private constructor hands those slots to the base fields, tags the root, and calls
 * invalidateAll, which sets mDirtyFlags nonzero and requests a rebind. executeBindings later just
 * clears the flags, since it applies no values.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyterio.inspectionkit.R;

public class DialogQuotationSubjectsBindingImpl extends DialogQuotationSubjectsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; for example, R.id.rvItems goes to
        // slot 2, which the constructor casts to RecyclerView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topArea, 1);
        sViewsWithIds.put(R.id.rvItems, 2);
        sViewsWithIds.put(R.id.closeBtn, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogQuotationSubjectsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogQuotationSubjectsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing observable is watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag links this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets the flags to 0.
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
        // 3 is the generated id of the "dialog" variable
        if (3 == variableId) {
            setDialog((com.cyterio.inspectionkit.dialog.OrderSelectServiceItemDialog) variable);
        }
        else {
            // Any other id leaves everything unchanged and returns false; for example,
            // setVariable(5, x) stores nothing. With id 3, a non-dialog object throws
            // ClassCastException at the cast.
            variableSet = false;
        }
            return variableSet;
    }

    public void setDialog(@Nullable com.cyterio.inspectionkit.dialog.OrderSelectServiceItemDialog Dialog) {
        // Stores the value only: no dirty bit is set and no rebind is requested.
        this.mDialog = Dialog;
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
     * After construction, every read and write of this field happens inside synchronized(this);
     * the all-ones start value is replaced by invalidateAll in the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
