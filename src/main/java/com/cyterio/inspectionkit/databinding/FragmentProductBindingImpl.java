/*
 * Maps the five fragment_product views by id, binds the included title bar, and keeps a bit set of
 * pending changes. setFragment sets 0x1 and invalidateAll sets 0x2, and each requests a rebind.
 * executeBindings takes and clears the bits under the lock. When either bit is set, it installs
 * one reusable listener, pointed at the current fragment, on clearBtn and confirmBtn, or removes
 * their listeners when the fragment is null.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

/**
 * Binds fragment_product and sends clicks on the clear and confirm buttons to the fragment's
 * onClick.
 */
public class FragmentProductBindingImpl extends FragmentProductBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.etGoodsKey, 2);
        sViewsWithIds.put(R.id.clearBtn, 3);
        sViewsWithIds.put(R.id.rvProduct, 4);
        sViewsWithIds.put(R.id.confirmBtn, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created on first need and reused afterwards; setValue retargets it to each new fragment.
     */
    private OnClickListenerImpl mFragmentOnClickAndroidViewViewOnClickListener;

    public FragmentProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 and the five ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are reordered from slot numbers into the base's parameter order; for example,
        // clearBtn comes from slot 3. The title bar slot holds an included layout's root, wrapped
        // in DialogFragmentTitleBinding, or null if absent.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (bindings[1] != null) ? com.cyterio.inspectionkit.databinding.DialogFragmentTitleBinding.bind((android.view.View) bindings[1]) : null
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings read from the root; setRootTag then registers this
        // binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x2, so the first pass updates the listeners even when no fragment is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 4 is the id setFragment passes to notifyPropertyChanged; any other id returns false.
        if (4 == variableId) {
            setFragment((com.cyterio.inspectionkit.fragment.ProductFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.cyterio.inspectionkit.fragment.ProductFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // The OR keeps a pending 0x2 refresh.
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
            mDirtyFlags = 0;
        }
        com.cyterio.inspectionkit.fragment.ProductFragment fragment = mFragment;
        OnClickListenerImpl fragmentOnClickListener = null;

        // The listener is built only for a non-null fragment; otherwise fragmentOnClickListener
        // stays null.
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {
            if (mFragmentOnClickAndroidViewViewOnClickListener == null) {
                mFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            fragmentOnClickListener = mFragmentOnClickAndroidViewViewOnClickListener.setValue(fragment);
        }
        // Runs whatever the fragment is, so a null fragment clears both listeners. Example:
        // invalidateAll with no fragment gives flags 0x2, and 0x2 & 0x3 = 2, so both buttons get
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.clearBtn.setOnClickListener(fragmentOnClickListener);
            this.confirmBtn.setOnClickListener(fragmentOnClickListener);
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.fragment.ProductFragment value;
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.fragment.ProductFragment value) {
            this.value = value;
            // Null in gives null out, so views never hold a listener whose onClick would call
            // through a null fragment.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    /**
     * All bits are set at first; the constructor's invalidateAll replaces this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
