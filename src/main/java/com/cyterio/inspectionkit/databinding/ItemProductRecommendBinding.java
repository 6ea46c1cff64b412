/*
 * Abstract data binding for the item_product_recommend layout. It exposes a check box, two linear
 * layouts and a RoundImageView as final fields, and holds a bindable ProductDTO. A subclass
 * implements setProduct and pushes product values into views. Every inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or bind with this layout's id, using DataBindingUtil's
 * default component when none is given.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.model.ProductDTO;
import com.cyterio.inspectionkit.view.RoundImageView;

public abstract class ItemProductRecommendBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final RoundImageView mainPic;

  @NonNull
  public final LinearLayout productItem;

  /**
   * This is set through the subclass's setProduct; getProduct returns whatever was stored last,
   * which may be null.
   */
  @Bindable
  protected ProductDTO mProduct;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the shown
   * implementation passes 0.
   */
  protected ItemProductRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, LinearLayout llCheck, RoundImageView mainPic, LinearLayout productItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.llCheck = llCheck;
    this.mainPic = mainPic;
    this.productItem = productItem;
  }

  /**
   * The implementation stores the product, marks it dirty, notifies property observers and
   * requests a rebind.
   */
  public abstract void setProduct(@Nullable ProductDTO Product);

  @Nullable
  public ProductDTO getProduct() {
    return mProduct;
  }

  @NonNull
  public static ItemProductRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Non-deprecated entry point that only supplies the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; root may be null only when
    // attachToRoot is false.
    return ViewDataBinding.<ItemProductRecommendBinding>inflateInternal(inflater, R.layout.item_product_recommend, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProductRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false makes the result a detached view tree.
    return ViewDataBinding.<ItemProductRecommendBinding>inflateInternal(inflater, R.layout.item_product_recommend, null, false, component);
  }

  public static ItemProductRecommendBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProductRecommendBinding bind(@NonNull View view, @Nullable Object component) {
    // The generic bind returns a ViewDataBinding for this layout id, which is cast to this type.
    return (ItemProductRecommendBinding)bind(component, view, R.layout.item_product_recommend);
  }
}
