/*
 * Concrete data binding for the statistics header. A static table maps each view id to a slot in
 * the array that mapBindings fills from the inflated tree, and the private constructor hands those
 * slots to the parent as typed views. executeBindings sets no view properties; it only clears the
 * dirty flags, and onFieldChange never reports a change. invalidateAll marks the binding dirty and
 * requests a rebind, so hasPendingBindings stays true from construction until the first
 * executeBindings run.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class StatisticsHeaderBindingImpl extends StatisticsHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 has no entry in this table. It holds the root scroll view, read at the end of the
        // constructor, and the ids below fill slots 1 to 19.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.techanName, 2);
        sViewsWithIds.put(R.id.role, 3);
        sViewsWithIds.put(R.id.paiming, 4);
        sViewsWithIds.put(R.id.carsCount, 5);
        sViewsWithIds.put(R.id.mouthDescription, 6);
        sViewsWithIds.put(R.id.mathCount, 7);
        sViewsWithIds.put(R.id.iconDirection, 8);
        sViewsWithIds.put(R.id.dataChart, 9);
        sViewsWithIds.put(R.id.dataGroup, 10);
        sViewsWithIds.put(R.id.problemCount, 11);
        sViewsWithIds.put(R.id.repairCount, 12);
        sViewsWithIds.put(R.id.dealCount, 13);
        sViewsWithIds.put(R.id.mouthJobDescription, 14);
        sViewsWithIds.put(R.id.mathJobCount, 15);
        sViewsWithIds.put(R.id.iconJobDerection, 16);
        sViewsWithIds.put(R.id.carsChart, 17);
        sViewsWithIds.put(R.id.ll_rank, 18);
        sViewsWithIds.put(R.id.ll_item, 19);
    }
    @NonNull
    private final com.noober.background.view.BLScrollView scrollView;

    public StatisticsHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the size of the bindings array: the root in slot 0 plus the 19 id'd views listed
        // in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private StatisticsHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the local field count, since nothing is observed. The slots below follow the parent
        // constructor's parameter order, not slot order. For example, bindings[17] (carsChart) is
        // the second view argument and bindings[2] (techanName) is the last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.github.mikephil.charting.charts.LineChart) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (com.github.mikephil.charting.charts.LineChart) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.scrollView = (com.noober.background.view.BLScrollView) bindings[0];
        // Clears the tag that was used to locate the root during mapping. setRootTag then stores
        // this binding on root so it can be looked up from the view.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit used. Writing it replaces the all-ones start value,
                // and it is still nonzero, so the binding stays pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // Since nothing is bound to views, a rebind's only effect is to zero the flags. After
            // that, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so the binding already counts as dirty before the constructor
     * body calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
