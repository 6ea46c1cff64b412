/*
 * Data-binding implementation for rank_data_view: a LinearLayout root holding one ImageView and
 * thirteen TextViews. The constructor maps the tree into 15 slots, hands slots 1 to 14 to the base
 * class and keeps slot 0 as the root. With no variables there is nothing to write into views.
 * invalidateAll marks the binding dirty and requests a rebind, and executeBindings only clears the
 * mark under the same lock.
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

/**
 * Binds rank_data_view. It has no variables, so binding only clears its flags.
 */
public class RankDataViewBindingImpl extends RankDataViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order of the base constructor's parameters: slot 1 becomes the
        // ImageView and slots 2 to 14 the TextViews. Changing an id or adding a view means
        // renumbering both here and in the constructor call.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.countConstructed, 2);
        sViewsWithIds.put(R.id.countInspection, 3);
        sViewsWithIds.put(R.id.countQuoted, 4);
        sViewsWithIds.put(R.id.lastMonthConstructed, 5);
        sViewsWithIds.put(R.id.lastMonthInspection, 6);
        sViewsWithIds.put(R.id.lastMonthQuoted, 7);
        sViewsWithIds.put(R.id.lastMonthRank, 8);
        sViewsWithIds.put(R.id.rankNumber, 9);
        sViewsWithIds.put(R.id.techanName, 10);
        sViewsWithIds.put(R.id.timeFormat1, 11);
        sViewsWithIds.put(R.id.timeFormat2, 12);
        sViewsWithIds.put(R.id.timeFormat3, 13);
        sViewsWithIds.put(R.id.timeFormat4, 14);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public RankDataViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is root slot 0 plus the fourteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private RankDataViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            );
        // bindings[0] is the root view; the cast fails if the layout's root is not a LinearLayout.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A long is not written atomically in Java without volatile or a lock, so the check
            // takes the same lock as the writers.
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
        // There is nothing to bind, so clearing the flag is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
