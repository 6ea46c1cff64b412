/*
 * Abstract data binding for the item_property layout. It exposes nine views, among them a
 * RadioGroup with yes and no RadioButtons, a SwitchButton, an attachments RecyclerView with its
 * icon, and title and content text views. It also holds a bindable ExtendedPropertyDef item, which
 * a subclass sets through setItem. Every static inflate or bind overload hands
 * R.layout.item_property to ViewDataBinding, substituting DataBindingUtil's default component when
 * none is passed.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import com.suke.widget.SwitchButton;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.model.ExtendedPropertyDef;

public abstract class ItemPropertyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView attachmentsIcon;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RadioButton noButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton yesButton;

  /**
   * This is the last value given to setItem and may be null; getItem returns it unchanged.
   */
  @Bindable
  protected ExtendedPropertyDef mItem;

  /**
   * The subclass maps the inflated views and passes them here in this order; _localFieldCount is
   * how many observable fields it tracks.
   */
  protected ItemPropertyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView attachmentsIcon, TextView content, LinearLayout llContent, RadioButton noButton,
      RadioGroup radioGroup, RecyclerView rvAttachments, SwitchButton switchButton, TextView title,
      RadioButton yesButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachmentsIcon = attachmentsIcon;
    this.content = content;
    this.llContent = llContent;
    this.noButton = noButton;
    this.radioGroup = radioGroup;
    this.rvAttachments = rvAttachments;
    this.switchButton = switchButton;
    this.title = title;
    this.yesButton = yesButton;
  }

  /**
   * Implemented by the concrete subclass, which must store the value in mItem for getItem to
   * return it.
   */
  public abstract void setItem(@Nullable ExtendedPropertyDef Item);

  @Nullable
  public ExtendedPropertyDef getItem() {
    return mItem;
  }

  @NonNull
  public static ItemPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root, so root must then be
    // non-null.
    return ViewDataBinding.<ItemPropertyBinding>inflateInternal(inflater, R.layout.item_property, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached view using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false means the view is created without a parent or its layout params.
    return ViewDataBinding.<ItemPropertyBinding>inflateInternal(inflater, R.layout.item_property, null, false, component);
  }

  public static ItemPropertyBinding bind(@NonNull View view) {
    // Uses the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPropertyBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from item_property, since the result is cast to this type.
    return (ItemPropertyBinding)bind(component, view, R.layout.item_property);
  }
}
