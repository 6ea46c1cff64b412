/*
 * Builds the fragment_carlist binding from an inflated tree. The public constructor calls
 * mapBindings once to fill a 26-slot array, using sViewsWithIds to place each mapped view in slots
 * 1 to 25 and the root in slot 0. The private constructor casts slots 1 to 25 in order into the
 * base constructor and keeps slot 0 itself. After that, mDirtyFlags under this object's lock is
 * the only state: invalidateAll sets it and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings tests it.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.cyterio.inspectionkit.R;

/**
 * Binds fragment_carlist. It has no variables, so binding only clears its flags.
 */
public class FragmentCarlistBindingImpl extends FragmentCarlistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here are the indexes the private constructor casts; an id and its slot must
        // point at a view of the cast type, or construction fails with ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.composeView, 1);
        sViewsWithIds.put(R.id.llMessage, 2);
        sViewsWithIds.put(R.id.message, 3);
        sViewsWithIds.put(R.id.closeNotify, 4);
        sViewsWithIds.put(R.id.limitTips, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.personTitle, 7);
        sViewsWithIds.put(R.id.area, 8);
        sViewsWithIds.put(R.id.radioGroup, 9);
        sViewsWithIds.put(R.id.storeBtn, 10);
        sViewsWithIds.put(R.id.serverAgentBtn, 11);
        sViewsWithIds.put(R.id.tabLayout, 12);
        sViewsWithIds.put(R.id.shaixuan, 13);
        sViewsWithIds.put(R.id.createTaskBtn, 14);
        sViewsWithIds.put(R.id.defaultBtn, 15);
        sViewsWithIds.put(R.id.recycleView, 16);
        sViewsWithIds.put(R.id.refresh, 17);
        sViewsWithIds.put(R.id.searchBtn, 18);
        sViewsWithIds.put(R.id.selectAllBtn, 19);
        sViewsWithIds.put(R.id.statusBtn, 20);
        sViewsWithIds.put(R.id.storeMsg, 21);
        sViewsWithIds.put(R.id.timeBtn, 22);
        sViewsWithIds.put(R.id.topLayout, 23);
        sViewsWithIds.put(R.id.userMsg, 24);
        sViewsWithIds.put(R.id.v1, 25);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentCarlistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots: the root at 0 plus 25 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentCarlistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow slot order 1 to 25, which is also the base constructor's parameter
        // order; the 0 before them means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (ComposeView) bindings[1]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[8]
            , (RadioGroup) bindings[9]
            , (RadioButton) bindings[10]
            , (RadioButton) bindings[11]
            , (XTabLayout) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (RecyclerView) bindings[16]
            , (SmartRefreshLayout) bindings[17]
            , (LinearLayout) bindings[18]
            , (ImageView) bindings[19]
            , (LinearLayout) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (RelativeLayout) bindings[23]
            , (TextView) bindings[24]
            , (LinearLayout) bindings[25]
            );
        // The root is a RelativeLayout; a different root type would fail this cast.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind.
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
            // Any variable id is reported as handled; no field stores the value.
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
     * All ones at field initialisation; invalidateAll narrows it to 0x1 and executeBindings to 0,
     * and any nonzero value counts as pending.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
