/*
 * Offers factories that turn fragment_product into a binding. The overloads without a component
 * fill in DataBindingUtil's default one and delegate to deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind with the layout id. The concrete subclass passes the
 * found views to the protected constructor, and wires clicks whenever setFragment changes
 * mFragment.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.ProductFragment;

/**
 * Data binding base for fragment_product: the title bar, the search box with its clear button, the
 * product list and the confirm button. Its one variable is the hosting ProductFragment, which gets
 * the clear and confirm clicks.
 */
public abstract class FragmentProductBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText etGoodsKey;

  @NonNull
  public final RecyclerView rvProduct;

  /**
   * Binding of the included title layout, not a plain view; the subclass builds it with
   * DialogFragmentTitleBinding.bind.
   */
  @NonNull
  public final DialogFragmentTitleBinding titleBar;

  /**
   * Read back by getFragment; null until setFragment runs, and null again if null is set.
   */
  @Bindable
  protected ProductFragment mFragment;

  /**
   * Views arrive in this parameter order, which the subclass maps from its own id slots.
   */
  protected FragmentProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView clearBtn, TextView confirmBtn, EditText etGoodsKey, RecyclerView rvProduct,
      DialogFragmentTitleBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearBtn = clearBtn;
    this.confirmBtn = confirmBtn;
    this.etGoodsKey = etGoodsKey;
    this.rvProduct = rvProduct;
    this.titleBar = titleBar;
  }

  /**
   * The subclass stores the fragment, marks it dirty and requests a rebind, so the clear and
   * confirm listeners follow it.
   */
  public abstract void setFragment(@Nullable ProductFragment fragment);

  @Nullable
  public ProductFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot has LayoutInflater's meaning, and root may be null when not attaching.
    return ViewDataBinding.<FragmentProductBinding>inflateInternal(inflater, R.layout.fragment_product, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProductBinding>inflateInternal(inflater, R.layout.fragment_product, null, false, component);
  }

  public static FragmentProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_product.
    return (FragmentProductBinding)bind(component, view, R.layout.fragment_product);
  }
}
