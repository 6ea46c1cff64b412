/*
 * Concrete binding for dialog_item_job. It maps the layout's views into slots by id and hands them
 * to the base class. It also tracks pending work with a synchronized dirty-flag long. The
 * constructor marks everything dirty and requests a rebind. executeBindings only clears the flags,
 * because no view expression reads the dialog variable. setVariable routes a single variable id to
 * setDialog.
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
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.dialog.OrderSelectServiceItemDialog;

public class DialogItemJobBindingImpl extends DialogItemJobBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each child id to its slot in the bindings array. Slot 0 is the root, and slots 1 to
        // 4 are closeBtn, rvItems, deleteBtn and assignBtn.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.closeBtn, 1);
        sViewsWithIds.put(R.id.rvItems, 2);
        sViewsWithIds.put(R.id.deleteBtn, 3);
        sViewsWithIds.put(R.id.assignBtn, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public DialogItemJobBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four id-mapped views. The count must match the highest
        // slot index plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogItemJobBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices must line up with sViewsWithIds: 4 is assignBtn, 1 is closeBtn, 3 is
        // deleteBtn and 2 is rvItems.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[3]
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root so bind can find
        // it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings return true until executeBindings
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
        // Only variable id 3 is accepted. Any other id leaves state untouched and returns false.
        if (3 == variableId) {
            setDialog((OrderSelectServiceItemDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDialog(@Nullable OrderSelectServiceItemDialog Dialog) {
        // Only stores the reference. It sets no dirty flag and requests no rebind, and
        // executeBindings reads nothing from it.
        this.mDialog = Dialog;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // With zero local fields registered there are no observables, so no change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
