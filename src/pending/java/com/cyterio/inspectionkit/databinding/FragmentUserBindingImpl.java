/*
 * Concrete binding for fragment_user that finds twenty-six id-bearing views under a
 * NestedScrollView root and accepts one variable, a UserFragment. The static table gives each id a
 * slot from 1 to 26, and mapBindings fills a 27-slot array with the root in slot 0. The private
 * constructor then casts the slots into the base class's parameters. Dirty flags, read and written
 * under a lock on this, mark pending work: invalidateAll sets them and executeBindings only clears
 * them, so no view is written from the stored fragment.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.UserFragment;

public class FragmentUserBindingImpl extends FragmentUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.nickName, 2);
        sViewsWithIds.put(R.id.shopName, 3);
        sViewsWithIds.put(R.id.balance, 4);
        sViewsWithIds.put(R.id.withDrawBtn, 5);
        sViewsWithIds.put(R.id.jobName, 6);
        sViewsWithIds.put(R.id.switchStore, 7);
        sViewsWithIds.put(R.id.rl_update, 8);
        sViewsWithIds.put(R.id.upgradeBtn, 9);
        sViewsWithIds.put(R.id.version_arrow, 10);
        sViewsWithIds.put(R.id.formBtn, 11);
        sViewsWithIds.put(R.id.obdBtn, 12);
        sViewsWithIds.put(R.id.manageOBD, 13);
        sViewsWithIds.put(R.id.clearCode, 14);
        sViewsWithIds.put(R.id.shachepianBtn, 15);
        sViewsWithIds.put(R.id.jieqimenBtn, 16);
        sViewsWithIds.put(R.id.neiKuijing, 17);
        sViewsWithIds.put(R.id.btnSetting, 18);
        sViewsWithIds.put(R.id.storeInfo, 19);
        sViewsWithIds.put(R.id.blueTooth, 20);
        sViewsWithIds.put(R.id.wechatService, 21);
        sViewsWithIds.put(R.id.btnUseDesc, 22);
        sViewsWithIds.put(R.id.rlVersion, 23);
        sViewsWithIds.put(R.id.version_tips, 24);
        sViewsWithIds.put(R.id.versionName, 25);
        sViewsWithIds.put(R.id.shareRegisterPage, 26);
    }
    @NonNull
    private final NestedScrollView mboundView0;

    public FragmentUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 covers slot 0 for the root plus the 26 slots in the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field order, not slot order: balance sits in
        // slot 4 yet comes second, after avatar from slot 1.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[20]
            , (TextView) bindings[18]
            , (TextView) bindings[22]
            , (TextView) bindings[14]
            , (TextView) bindings[11]
            , (TextView) bindings[16]
            , (TextView) bindings[6]
            , (TextView) bindings[13]
            , (TextView) bindings[17]
            , (TextView) bindings[2]
            , (TextView) bindings[12]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[23]
            , (TextView) bindings[15]
            , (TextView) bindings[26]
            , (TextView) bindings[3]
            , (TextView) bindings[19]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[9]
            , (ImageView) bindings[10]
            , (TextView) bindings[25]
            , (View) bindings[24]
            , (TextView) bindings[21]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 rather than the lowest bit; any nonzero value makes hasPendingBindings
                // return true until executeBindings zeroes it.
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
        // 4 is the generated id of the "Fragment" variable
        if (4 == variableId) {
            // The cast throws ClassCastException if the object passed for this id is not a
            // UserFragment.
            setFragment((UserFragment) variable);
        }
        else {
            // Unknown ids store nothing and return false, so the caller learns the variable was
            // not taken.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable UserFragment Fragment) {
        // Only stores the reference: the flags stay unchanged and no rebind is requested.
        this.mFragment = Fragment;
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
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
