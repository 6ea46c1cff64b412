/*
 * Declares the typed views of the fragment_verify_code layout, among them the custom
 * VerifyCodeView vcivCode, and the static factories that build its binding. The inflate overloads
 * all call ViewDataBinding.inflateInternal with that layout id. The bind overloads pass an
 * existing view to ViewDataBinding.bind and cast the result. Overloads without a component
 * argument use DataBindingUtil's default.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.VerifyCodeView;

public abstract class FragmentVerifyCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView contactKefu;

  @NonNull
  public final TextView getVerifyCode;

  @NonNull
  public final TextView phoneTips;

  @NonNull
  public final TextView title;

  @NonNull
  public final VerifyCodeView vcivCode;

  /**
   * Four of the six views are TextViews, so a subclass must keep this exact parameter order;
   * swapped TextView arguments would still compile but point fields at the wrong views.
   */
  protected FragmentVerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, TextView contactKefu, TextView getVerifyCode, TextView phoneTips,
      TextView title, VerifyCodeView vcivCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.contactKefu = contactKefu;
    this.getVerifyCode = getVerifyCode;
    this.phoneTips = phoneTips;
    this.title = title;
    this.vcivCode = vcivCode;
  }

  @NonNull
  public static FragmentVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated layout to root only when attachToRoot is true and root is non-null.
    return ViewDataBinding.<FragmentVerifyCodeBinding>inflateInternal(inflater, R.layout.fragment_verify_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with no attachment, so the returned root is detached and the caller
    // must add it to a container.
    return ViewDataBinding.<FragmentVerifyCodeBinding>inflateInternal(inflater, R.layout.fragment_verify_code, null, false, component);
  }

  public static FragmentVerifyCodeBinding bind(@NonNull View view) {
    // The view has to be the root of an inflated fragment_verify_code layout, since the lookup is
    // keyed on that id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVerifyCodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVerifyCodeBinding)bind(component, view, R.layout.fragment_verify_code);
  }
}
