/*
 * Declares the typed view references for the fragment_search_order layout under the data-binding
 * framework: the back and cancel controls, a search EditText, a history panel with its LabelsView,
 * and the rvCars list. The static inflate and bind helpers delegate to ViewDataBinding, which
 * picks the concrete subclass for the layout ID and fills these final fields through the protected
 * constructor. Overloads without a component argument pass DataBindingUtil's default component.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.LabelsView;

public abstract class FragmentSearchOrderBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView clearBtn;

  @NonNull
  public final EditText etGoodsKey;

  @NonNull
  public final TextView filterSearchBtn;

  @NonNull
  public final LinearLayout historyPanel;

  @NonNull
  public final FrameLayout layoutSearch;

  @NonNull
  public final RecyclerView rvCars;

  @NonNull
  public final LabelsView searchHistory;

  /**
   * Only subclasses call this, passing views already found in the inflated hierarchy;
   * _localFieldCount sizes the base class's tracking of observable fields.
   */
  protected FragmentSearchOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, TextView cancelBtn, TextView clearBtn, EditText etGoodsKey,
      TextView filterSearchBtn, LinearLayout historyPanel, FrameLayout layoutSearch,
      RecyclerView rvCars, LabelsView searchHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.clearBtn = clearBtn;
    this.etGoodsKey = etGoodsKey;
    this.filterSearchBtn = filterSearchBtn;
    this.historyPanel = historyPanel;
    this.layoutSearch = layoutSearch;
    this.rvCars = rvCars;
    this.searchHistory = searchHistory;
  }

  @NonNull
  public static FragmentSearchOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the process-wide default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout ID and returns the binding created for it, cast to this
    // type; when attachToRoot is true, the view is also added to root.
    return ViewDataBinding.<FragmentSearchOrderBinding>inflateInternal(inflater, R.layout.fragment_search_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the new root comes back detached.
    return ViewDataBinding.<FragmentSearchOrderBinding>inflateInternal(inflater, R.layout.fragment_search_order, null, false, component);
  }

  public static FragmentSearchOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The base-class bind attaches a binding to an already-inflated view by layout ID; the cast
    // relies on that layout mapping to this class.
    return (FragmentSearchOrderBinding)bind(component, view, R.layout.fragment_search_order);
  }
}
