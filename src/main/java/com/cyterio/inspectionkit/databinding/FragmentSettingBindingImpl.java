/*
 * Connects the sixteen id-bearing views of fragment_setting to the fields of
 * FragmentSettingBinding. There are fourteen TextViews, one LinearLayout (erpIntegration) and one
 * plain View (erpStatusDot). The public constructor gets a seventeen-slot array from mapBindings,
 * and the private one hands slots 1–16 up in table order and keeps slot 0 as the root. A pending
 * pass is tracked by mDirtyFlags. invalidateAll sets it to 0x1, hasPendingBindings tests it and
 * executeBindings clears it.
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

/**
 * Binds fragment_setting. It has no variables, so binding only maps the views with ids.
 */
public class FragmentSettingBindingImpl extends FragmentSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow id-name order. The super call below reads bindings[1] to
        // bindings[16] in that order, so adding an id in the middle shifts every later index.
        sViewsWithIds.put(R.id.about, 1);
        sViewsWithIds.put(R.id.accountCenter, 2);
        sViewsWithIds.put(R.id.changeCompany, 3);
        sViewsWithIds.put(R.id.clearCache, 4);
        sViewsWithIds.put(R.id.deviceManage, 5);
        sViewsWithIds.put(R.id.erpIntegration, 6);
        // erpStatusDot is a plain View, and slot 7 is cast only to View below.
        sViewsWithIds.put(R.id.erpStatusDot, 7);
        sViewsWithIds.put(R.id.erpStatusText, 8);
        sViewsWithIds.put(R.id.inviteColleague, 9);
        sViewsWithIds.put(R.id.normalSetting, 10);
        sViewsWithIds.put(R.id.notificationSetting, 11);
        sViewsWithIds.put(R.id.obdDiagnose, 12);
        sViewsWithIds.put(R.id.shareApp, 13);
        sViewsWithIds.put(R.id.storeInfo, 14);
        sViewsWithIds.put(R.id.tvApp, 15);
        sViewsWithIds.put(R.id.userCenter, 16);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root in slot 0 plus the sixteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[6]
            , (View) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have already run, so this sets mDirtyFlags from all ones to 0x1 and
        // requests the first pass.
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
            // Accepts any id as set while keeping no value.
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
     * Starts with all bits set; invalidateAll in the constructor narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
