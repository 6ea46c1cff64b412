/*
 * Concrete binding for item_product_selected. The constructor maps the inflated tree into 8 slots,
 * gives six named views (including the root productItem) to the base class, and keeps two unnamed
 * text views for bound text. setProduct, also reached through setVariable with id 7, records the
 * product, flags it dirty and requests a rebind. executeBindings reads name and title and writes
 * them to those two text views. The other views are left for callers to manage. Dirty flags live
 * in mDirtyFlags and are only touched under the instance lock.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class ItemProductSelectedBindingImpl extends ItemProductSelectedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts.
        sIncludes = null;
        // Id-only views go to slots 3 to 7; slots 0 to 2 are the tagged views with bound
        // expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainPic, 3);
        sViewsWithIds.put(R.id.ll_content, 4);
        sViewsWithIds.put(R.id.tvTag, 5);
        sViewsWithIds.put(R.id.productCount, 6);
        sViewsWithIds.put(R.id.deleteBtn, 7);
    }
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemProductSelectedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots cover indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemProductSelectedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the layout root, becomes productItem; 0 tracked observable fields means
        // onFieldChange never has work.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (com.cyterio.inspectionkit.view.RoundImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // productItem is the root here, so clearing its tag clears the root's binding tag before
        // setRootTag sets it again.
        this.productItem.setTag(null);
        setRootTag(root);
        // Schedules the initial pass that writes null text when no product is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the flag tied to no variable; it still falls inside the 0x3L mask, so
                // every view is refreshed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts as all ones, so this reports pending until the first binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The same id 7 is used with notifyPropertyChanged; any other id leaves state untouched
        // and returns false.
        if (7 == variableId) {
            // Passing an object that is not a ProductDTO throws ClassCastException.
            setProduct((com.cyterio.inspectionkit.model.ProductDTO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProduct(@Nullable com.cyterio.inspectionkit.model.ProductDTO Product) {
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notification precedes the rebind request, so observers see the new value before the
        // views update.
        notifyPropertyChanged(7);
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
            // Copy-and-clear under the lock means a setter that runs mid-bind sets a new bit and
            // causes one more pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String productTitle = null;
        java.lang.String productName = null;
        // Reading mProduct once means both text values come from the same product, even if it
        // changes during the pass.
        com.cyterio.inspectionkit.model.ProductDTO product = mProduct;

        // With a null product, both strings stay null and the text views are cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (product != null) {
                    // read product.title
                    productTitle = product.getTitle();
                    // read product.name
                    productName = product.getName();
                }
        }
        // Writes happen under the same mask as the reads; for example, after setProduct, 0x1 & 0x3
        // = 1.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, productName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, productTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): null
    flag mapping end*/
}
