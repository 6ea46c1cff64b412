/*
 * Concrete binding for fragment_site_inspect whose only mapped view is the root ComposeView in
 * slot 0. It accepts variable id 1 as the SiteInspectFragment and stores it, but executeBindings
 * reads nothing from it and only clears the dirty flag.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class FragmentSiteInspectBindingImpl extends FragmentSiteInspectBinding {
  @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
  static {
        sIncludes = null;
        // With no id table, mapBindings fills only the single tagged root slot.
        sViewsWithIds = null;
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentSiteInspectBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private FragmentSiteInspectBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[0]
            );
    // Drops the tag mapBindings used to find slot 0.
    this.compose.setTag(null);
    setRootTag(root);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      if (1 == variableId) {
            setActivity((com.cyterio.inspectionkit.fragment.SiteInspectFragment) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  @Override
  public void setActivity(
      @Nullable com.cyterio.inspectionkit.fragment.SiteInspectFragment Activity) {
      // Stores only the reference; it sets no flag and requests no rebind.
      this.mActivity = Activity;
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }


  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clears the flags, so hasPendingBindings returns false afterward.
        mDirtyFlags = 0;
    }
  }
}
