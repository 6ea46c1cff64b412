/*
 * Concrete binding for fragment_dashboard: it maps the layout's views into an array by id, hands
 * them to the base constructor and keeps a bit set of pending changes. setFragment and
 * invalidateAll set bits and ask for a rebind. executeBindings later takes and clears the bits
 * under the instance lock. When either bit is set, it points the clicks of mainPic, takePhoto and
 * troubleLight at one reusable listener that forwards to the fragment. Bit 0x1 marks a new
 * fragment and bit 0x2 a full refresh.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.DashboardFragment;

/** Binds fragment_dashboard: the views are found by their ids. Clicks on main_pic, take_photo, troubleLight go to the fragment's onClick. */
public class FragmentDashboardBindingImpl extends FragmentDashboardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.carName, 2);
        sViewsWithIds.put(R.id.carNumber, 3);
        sViewsWithIds.put(R.id.coverView, 4);
        sViewsWithIds.put(R.id.editBtn, 5);
        sViewsWithIds.put(R.id.errorTip, 6);
        sViewsWithIds.put(R.id.ivImage, 7);
        sViewsWithIds.put(R.id.lightsView, 8);
        sViewsWithIds.put(R.id.loadingView, 9);
        sViewsWithIds.put(R.id.main_pic, 10);
        sViewsWithIds.put(R.id.roleName, 11);
        sViewsWithIds.put(R.id.rvLights, 12);
        sViewsWithIds.put(R.id.take_photo, 13);
        sViewsWithIds.put(R.id.troubleLight, 14);
        sViewsWithIds.put(R.id.tvTips, 15);
        sViewsWithIds.put(R.id.userName, 16);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * One listener reused across passes; setValue swaps the fragment it forwards to instead of
     * allocating a new listener.
     */
    private OnClickListenerImpl mClickListener;

    public FragmentDashboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (com.cyterio.inspectionkit.view.TroubleLightsView) bindings[8]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[9]
            , (com.cyterio.inspectionkit.view.RoundImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings read from the root; setRootTag then stores this binding
        // on the root so that bind can find it again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with bit 0x2 set, so the first pass wires or clears the three listeners even if
        // no fragment is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: a full refresh replaces any pending bits, and 0x2 alone
                // still matches the 0x3 mask in executeBindings.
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
        // 4 is the id this binding uses for the fragment variable, the same one setFragment passes
        // to notifyPropertyChanged. Any other id is left unset and false is returned.
        if (4 == variableId) {
            setFragment((com.cyterio.inspectionkit.fragment.DashboardFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable DashboardFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            // ORs in bit 0x1 under the lock, so a pending 0x2 refresh is kept; the field itself is
            // written before the lock.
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
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared together under the lock, so a setFragment arriving during
            // the pass sets its bit again and triggers another pass.
            mDirtyFlags = 0;
        }
        DashboardFragment fragment = mFragment;
        View.OnClickListener clickListener = null;
        // Example: after setFragment(f) the flags are 0x1, and 0x1 & 0x3 = 1, so the block runs.
        // With a null fragment, clickListener stays null and the three views lose their listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            if (fragment != null) {
                if (mClickListener == null) {
                    mClickListener = new OnClickListenerImpl();
                }
                clickListener = mClickListener.setValue(fragment);
            }
            this.mainPic.setOnClickListener(clickListener);
            this.takePhoto.setOnClickListener(clickListener);
            this.troubleLight.setOnClickListener(clickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private DashboardFragment value;
        public OnClickListenerImpl setValue(DashboardFragment value) {
            this.value = value;
            // Returns null for a null fragment, so the caller installs no listener rather than one
            // whose onClick would call through null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x2 before
     * any pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
