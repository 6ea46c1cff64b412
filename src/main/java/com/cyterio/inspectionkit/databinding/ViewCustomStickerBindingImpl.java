/*
 * Concrete binding for the custom sticker layout, with no binding variables or observed fields.
 * The constructor maps the inflated tree once into a 10-slot array and hands each slot to the
 * parent by position. The nested edit layout is wrapped in its own ImageTextDialogBinding. The
 * dirty-flag methods only satisfy the runtime's rebind cycle, because executeBindings writes
 * nothing to any view.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class ViewCustomStickerBindingImpl extends ViewCustomStickerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is kept for the root, so the nine ids fill slots 1 to 9; e.g. R.id.edit_layout is
    // slot 1 and R.id.cancelBtn is slot 9.
    sViewsWithIds.put(R.id.edit_layout, 1);
    sViewsWithIds.put(R.id.stickerView, 2);
    sViewsWithIds.put(R.id.labels, 3);
    sViewsWithIds.put(R.id.llIcon, 4);
    sViewsWithIds.put(R.id.reTakePhoto, 5);
    sViewsWithIds.put(R.id.savedToLocal, 6);
    sViewsWithIds.put(R.id.rotationBtn, 7);
    sViewsWithIds.put(R.id.confirmBtn, 8);
    sViewsWithIds.put(R.id.cancelBtn, 9);
  }

  public ViewCustomStickerBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 is the root slot plus the nine id slots, and it must grow with any new id in the map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ViewCustomStickerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0, the root RelativeLayout, is passed as the parent field; slot 1 is wrapped by
    // ImageTextDialogBinding.bind only when a view was found for it, and null is passed otherwise.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , bindings[1] != null ? ImageTextDialogBinding.bind((android.view.View) bindings[1]) : null
        , (com.cyterio.inspectionkit.sticker.ui.StickerLabelGroup) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[6]
        , (com.cyterio.inspectionkit.sticker.ui.StickerView) bindings[2]
        );
    // parent is the root view, so this clears the root's marker tag once mapping is done, before
    // setRootTag records this binding on the root.
    parent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks everything dirty and asks for a rebind, which here just leads to executeBindings
        // clearing the flag.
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
    // No variables are declared for this layout, so any id is reported as set and the value is
    // dropped.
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
        // There are no expressions, so a pass only resets the flags, and hasPendingBindings then
        // returns false.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
