/*
 * Declares the data-binding class for the dialog_custom_job layout: typed fields for its views
 * plus one bindable variable, mDialog, holding the AddCustomJobDialog that the layout's
 * expressions read. Every inflate and bind overload routes into the ViewDataBinding helpers with
 * this layout's resource id, and those helpers create the concrete subclass that implements
 * setDialog. The overloads without a component argument pass the default component from
 * DataBindingUtil.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.dialog.AddCustomJobDialog;

public abstract class DialogCustomJobBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final LinearLayout closeBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RadioButton constructionSub;

  @NonNull
  public final EditText etName;

  @NonNull
  public final RadioButton inspectionSub;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final RadioGroup tabView;

  @NonNull
  public final TextView tips;

  /**
   * Null until setDialog is called. The subclass assigns it in setDialog and reads it when
   * binding, and getDialog returns it.
   */
  @Bindable
  protected AddCustomJobDialog mDialog;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. The view arguments come
   * from the subclass's mapped view array.
   */
  protected DialogCustomJobBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelBtn, LinearLayout closeBtn, TextView confirmBtn, RadioButton constructionSub,
      EditText etName, RadioButton inspectionSub, RecyclerView rvItems, RadioGroup tabView,
      TextView tips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.closeBtn = closeBtn;
    this.confirmBtn = confirmBtn;
    this.constructionSub = constructionSub;
    this.etName = etName;
    this.inspectionSub = inspectionSub;
    this.rvItems = rvItems;
    this.tabView = tabView;
    this.tips = tips;
  }

  /**
   * The implementation also marks the binding dirty and requests a rebind, so views update only
   * when the variable is set through this method.
   */
  public abstract void setDialog(@Nullable AddCustomJobDialog dialog);

  @Nullable
  public AddCustomJobDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogCustomJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCustomJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCustomJobBinding>inflateInternal(inflater, R.layout.dialog_custom_job, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCustomJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCustomJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCustomJobBinding>inflateInternal(inflater, R.layout.dialog_custom_job, null, false, component);
  }

  public static DialogCustomJobBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCustomJobBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the framework which binding class to create for the given view.
    return (DialogCustomJobBinding)bind(component, view, R.layout.dialog_custom_job);
  }
}
