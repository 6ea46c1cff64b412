/*
 * Declares the six typed views of the fragment_user_center layout, from the avatar ImageView to
 * the userName TextView, plus the static factories that produce its binding. The inflate overloads
 * all reach ViewDataBinding.inflateInternal with that layout id, and the bind overloads pass an
 * existing view to ViewDataBinding.bind. The overloads without a component argument fill in
 * DataBindingUtil's default. Every view field is final and is set once by the protected
 * constructor that a concrete subclass calls.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public abstract class FragmentUserCenterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RelativeLayout bindWechat;

  @NonNull
  public final TextView gender;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final RelativeLayout updateAvatar;

  @NonNull
  public final TextView userName;

  /**
   * The views arrive in alphabetical order of their field names. Three are TextViews and two are
   * RelativeLayouts, so a subclass that swaps same-typed arguments would still compile but bind
   * the wrong views.
   */
  protected FragmentUserCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, RelativeLayout bindWechat, TextView gender, TextView jobName,
      RelativeLayout updateAvatar, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.bindWechat = bindWechat;
    this.gender = gender;
    this.jobName = jobName;
    this.updateAvatar = updateAvatar;
    this.userName = userName;
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_user_center and attaches it to root only when attachToRoot is true and
    // root is non-null.
    return ViewDataBinding.<FragmentUserCenterBinding>inflateInternal(inflater, R.layout.fragment_user_center, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller receives a detached root and must add it to a container itself.
    return ViewDataBinding.<FragmentUserCenterBinding>inflateInternal(inflater, R.layout.fragment_user_center, null, false, component);
  }

  public static FragmentUserCenterBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_user_center layout, since the lookup is
    // keyed on that id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserCenterBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUserCenterBinding)bind(component, view, R.layout.fragment_user_center);
  }
}
