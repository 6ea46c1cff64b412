/*
 * Abstract data binding for the item_product_selected layout. It exposes a delete ImageView, a
 * content LinearLayout, a RoundImageView, a count and a tag TextView, and the RelativeLayout
 * productItem as final fields, and holds a bindable ProductDTO. A subclass implements setProduct
 * to push product values into views. Each static inflate or bind overload passes
 * R.layout.item_product_selected to ViewDataBinding, filling in DataBindingUtil's default
 * component when the caller gives none.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.model.ProductDTO;
import com.cyterio.inspectionkit.view.RoundImageView;

public abstract class ItemProductSelectedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RoundImageView mainPic;

  @NonNull
  public final TextView productCount;

  @NonNull
  public final RelativeLayout productItem;

  @NonNull
  public final TextView tvTag;

  /**
   * This holds the last value given to setProduct; it is null until set or when null was passed.
   */
  @Bindable
  protected ProductDTO mProduct;

  /**
   * In the shown implementation, productItem is the layout root (slot 0 of the bindings array) and
   * _localFieldCount is 0.
   */
  protected ItemProductSelectedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deleteBtn, LinearLayout llContent, RoundImageView mainPic,
      TextView productCount, RelativeLayout productItem, TextView tvTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteBtn = deleteBtn;
    this.llContent = llContent;
    this.mainPic = mainPic;
    this.productCount = productCount;
    this.productItem = productItem;
    this.tvTag = tvTag;
  }

  /**
   * The implementation assigns mProduct, sets its dirty bit, fires a property change and schedules
   * a rebind.
   */
  public abstract void setProduct(@Nullable ProductDTO Product);

  @Nullable
  public ProductDTO getProduct() {
    return mProduct;
  }

  @NonNull
  public static ItemProductSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root must be non-null when attachToRoot is true, because the view is then added to it.
    return ViewDataBinding.<ItemProductSelectedBinding>inflateInternal(inflater, R.layout.item_product_selected, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProductSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false give a view tree that belongs to no parent.
    return ViewDataBinding.<ItemProductSelectedBinding>inflateInternal(inflater, R.layout.item_product_selected, null, false, component);
  }

  public static ItemProductSelectedBinding bind(@NonNull View view) {
    // Binds an existing view hierarchy with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProductSelectedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when view was inflated from item_product_selected.
    return (ItemProductSelectedBinding)bind(component, view, R.layout.item_product_selected);
  }
}
