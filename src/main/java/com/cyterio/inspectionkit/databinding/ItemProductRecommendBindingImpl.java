/*
 * Concrete binding for item_product_recommend. The constructor maps the view tree into an 8-slot
 * array, passes the named views to the base class and keeps the root and three text views
 * privately. setProduct, or setVariable with id 7, stores the product, sets a dirty bit and
 * requests a rebind. executeBindings later reads select, name, brandAndAgent and title and writes
 * them to the check box and the three text views. mDirtyFlags is read and cleared under the
 * instance lock, so setter calls and binding passes see a consistent set of flags.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class ItemProductRecommendBindingImpl extends ItemProductRecommendBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts.
        sIncludes = null;
        // Views with an id but no bound expression are located by id and placed at these slots;
        // slots 0 to 4 are the views that carry binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_check, 5);
        sViewsWithIds.put(R.id.mainPic, 6);
        sViewsWithIds.put(R.id.product_item, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemProductRecommendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the total slot count, indices 0 through 7, matching the highest entry, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemProductRecommendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked (count 0), which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (com.cyterio.inspectionkit.view.RoundImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Bound views carry tags from inflation that are only needed for mapping, so they are
        // cleared once mapped.
        this.checkBox.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Tags the root with this binding so the static bind lookups can find it again.
        setRootTag(root);
        // Forces a first full bind pass so the views reflect the current (initially null) product.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but the 0x3L mask in executeBindings covers both bits,
                // so all views are still rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Because the field starts as all ones, this is true before the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the same id passed to notifyPropertyChanged for product. Any other id returns false
        // so the caller knows this layout has no such variable.
        if (7 == variableId) {
            // A non-ProductDTO argument fails here with a ClassCastException.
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
        // Observers are told of the property change before the rebind is scheduled.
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
        // Snapshotting and clearing together means a setProduct arriving during binding sets a
        // fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String productTitle = null;
        java.lang.String productName = null;
        java.lang.String productBrandAndAgent = null;
        // These defaults apply when product is null: the text views get null text and the check
        // box is unchecked.
        boolean productSelect = false;
        com.cyterio.inspectionkit.model.ProductDTO product = mProduct;

        // Either bit triggers the reads; after invalidateAll, dirtyFlags is 0x2, and 0x2 & 0x3 =
        // 2, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                if (product != null) {
                    // read product.title
                    productTitle = product.getTitle();
                    // read product.name
                    productName = product.getName();
                    // read product.brandAndAgent
                    productBrandAndAgent = product.getBrandAndAgent();
                    // read product.select
                    productSelect = product.getSelect();
                }
        }
        // Same mask as the read block, so views are written exactly when values were just read.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, productSelect);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, productName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, productBrandAndAgent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, productTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): null
    flag mapping end*/
}
