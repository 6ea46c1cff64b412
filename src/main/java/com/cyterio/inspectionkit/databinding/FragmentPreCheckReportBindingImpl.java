/*
 * Concrete binding for fragment_pre_check_report. mapBindings collects 13 views by id, plus the
 * root, into an array. The constructor hands them to the base class and wraps an included header
 * in its own ReportHeaderBinding. The fragment is the only variable: setFragment stores it, sets
 * bit 0x1 and asks for a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears these bits under the lock but updates no view, so the fragment is only kept in mFragment.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.PreCheckReportFragment;

/** Binds fragment_pre_check_report: the views are found by their ids. */
public class FragmentPreCheckReportBindingImpl extends FragmentPreCheckReportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 13 of the array that mapBindings fills; slot 0 is the root, hence the size
        // 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.carView, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.imgSignature, 3);
        sViewsWithIds.put(R.id.ll_dashBoard, 4);
        sViewsWithIds.put(R.id.ll_faced, 5);
        sViewsWithIds.put(R.id.mainPic, 6);
        sViewsWithIds.put(R.id.orderProtocol, 7);
        sViewsWithIds.put(R.id.orderView, 8);
        sViewsWithIds.put(R.id.rvDashboard, 9);
        sViewsWithIds.put(R.id.rvFaced, 10);
        sViewsWithIds.put(R.id.rvNormal, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.title1, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPreCheckReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentPreCheckReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , bindings[2] == null ? null : com.cyterio.inspectionkit.databinding.ReportHeaderBinding.bind((View) bindings[2])
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.cyterio.inspectionkit.view.RoundImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (com.cyterio.inspectionkit.view.PropertyInfoView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings read from the root before setRootTag registers this
        // binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, dropping any pending 0x1, since a full pass covers everything.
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
        // 4 is the id setFragment also passes to notifyPropertyChanged; other ids return false and
        // change nothing.
        if (4 == variableId) {
            setFragment((com.cyterio.inspectionkit.fragment.PreCheckReportFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable PreCheckReportFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            // ORs in 0x1, so a pending 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and reset together, so a change made during the pass sets a bit
            // again; the copied value is not used further here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set at first; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
