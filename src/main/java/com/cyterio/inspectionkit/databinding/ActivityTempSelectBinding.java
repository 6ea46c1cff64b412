/*
 * Declares the data-binding type for activity_temp_select: it exposes the search EditText and the
 * templates RecyclerView as final fields and holds one bindable variable of type
 * TempSelectActivity. The class is abstract; setActivity comes from the concrete binding that the
 * data binding library creates for this layout id. Every inflate and bind overload ends in a
 * ViewDataBinding call that selects that class. The non-deprecated overloads only fill in
 * DataBindingUtil's default component and forward to the deprecated ones, which take the component
 * as an Object.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.activity.TempSelectActivity;

public abstract class ActivityTempSelectBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvTemplates;

  @NonNull
  public final EditText searchKey;

  /**
   * Holds the last value given to setActivity; it is null until the variable is set, and
   * getActivity returns it unchanged.
   */
  @Bindable
  protected TempSelectActivity mActivity;

  protected ActivityTempSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvTemplates, EditText searchKey) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTemplates = rvTemplates;
    this.searchKey = searchKey;
  }

  public abstract void setActivity(@Nullable TempSelectActivity activity);

  @Nullable
  public TempSelectActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityTempSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_temp_select, root,
   *     attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityTempSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through the data binding library and returns its
    // binding, attached to root when attachToRoot is true.
    return ViewDataBinding.<ActivityTempSelectBinding>inflateInternal(inflater, R.layout.activity_temp_select, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTempSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_temp_select, null, false,
   *     component)
   */
  @NonNull
  @Deprecated
  public static ActivityTempSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTempSelectBinding>inflateInternal(inflater, R.layout.activity_temp_select, null, false, component);
  }

  @NonNull
  public static ActivityTempSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static ActivityTempSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the binding the library creates from this view for the
    // activity_temp_select layout id, and the result is cast to this type.
    return (ActivityTempSelectBinding)bind(component, view, R.layout.activity_temp_select);
  }
}
