/*
 * Fills the eight view fields of FrgQuotationSubjectsBinding from the frg_quotation_subjects tree
 * and keeps the root LinearLayout as mboundView0. mapBindings collects the views into a nine-slot
 * array from the id table. The private constructor then hands those slots to the superclass in its
 * alphabetical parameter order, not in table order. After construction, mDirtyFlags is the only
 * state: invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it under
 * the same lock.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyterio.inspectionkit.R;

/**
 * This binding has no variables and no observed fields; it only finds the views with ids.
 */
public class FrgQuotationSubjectsBindingImpl extends FrgQuotationSubjectsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1-8 hold the views with ids. Slot 0 is the root LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        // The underscore id R.id.back_btn is the one the backBtn field is filled from.
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.searchBtn, 2);
        sViewsWithIds.put(R.id.addBtn, 3);
        sViewsWithIds.put(R.id.tabLayout, 4);
        sViewsWithIds.put(R.id.viewPager, 5);
        sViewsWithIds.put(R.id.rlNumber, 6);
        sViewsWithIds.put(R.id.selectNumber, 7);
        sViewsWithIds.put(R.id.confirmBtn, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FrgQuotationSubjectsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root in slot 0 plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FrgQuotationSubjectsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes here do not follow the table, because the superclass takes addBtn first and
        // backBtn second. For example, addBtn comes from slot 3 and backBtn from slot 1.
        // Renumbering the table means remapping these indexes as well.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers ran after super(...), so this sets mDirtyFlags from all ones to 0x1
        // and requests the first pass.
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
        // Every id is reported as set, though no field keeps the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock used by invalidateAll makes hasPendingBindings return false
        // until the next invalidation.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
