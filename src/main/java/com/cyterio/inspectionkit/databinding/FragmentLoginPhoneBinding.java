/*
 * Defines the typed handle for the phone-login layout on top of the data binding library. It has
 * seven public view fields, which the constructor sets once, and static factories that either
 * inflate R.layout.fragment_login_phone or wrap a view that already exists. Every factory ends in
 * a library call, inflateInternal or bind, which builds the concrete subclass. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public abstract class FragmentLoginPhoneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView iconPhone;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView verifyCodeBtn;

  @NonNull
  public final ImageView wechatAvatar;

  @NonNull
  public final TextView wechatNick;

  /**
   * Only subclasses call this constructor, passing the views the library found in the layout, so
   * the final fields never change afterwards. _localFieldCount tells the base class how many
   * observable fields it has to track.
   */
  protected FragmentLoginPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, ImageView iconPhone, EditText phone, TextView title, TextView verifyCodeBtn,
      ImageView wechatAvatar, TextView wechatNick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.iconPhone = iconPhone;
    this.phone = phone;
    this.title = title;
    this.verifyCodeBtn = verifyCodeBtn;
    this.wechatAvatar = wechatAvatar;
    this.wechatNick = wechatNick;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters, and the binding's root is
   * the inflated view itself.
   */
  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginPhoneBinding>inflateInternal(inflater, R.layout.fragment_login_phone, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginPhoneBinding>inflateInternal(inflater, R.layout.fragment_login_phone, null, false, component);
  }

  /**
   * The view must come from fragment_login_phone, because the cast relies on the library returning
   * a binding of this type for that layout id.
   */
  public static FragmentLoginPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoginPhoneBinding)bind(component, view, R.layout.fragment_login_phone);
  }
}
