/*
 * Collects the four views of fragment_dialog_order_info by id into an array and hands them to the
 * base class in its parameter order. Because no variable is declared, the dirty flags only mark
 * that a pass is due. invalidateAll sets 0x1 and requests a rebind, and executeBindings clears the
 * flags without updating any view.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.PropertyInfoView;

/**
 * Binds fragment_dialog_order_info. It has no variables, so binding only clears its flags.
 */
public class FragmentDialogOrderInfoBindingImpl extends FragmentDialogOrderInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers differ from the base constructor's order; the private constructor
        // reorders them.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.orderView, 2);
        sViewsWithIds.put(R.id.cancelBtn, 3);
        sViewsWithIds.put(R.id.editBtn, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentDialogOrderInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDialogOrderInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the reordering: title maps to slot 1 but is the fourth argument, while
        // cancelBtn from slot 3 comes first.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (PropertyInfoView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // No variable exists, so every id is accepted and ignored.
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
     * All bits are set at first; invalidateAll in the constructor replaces this with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
