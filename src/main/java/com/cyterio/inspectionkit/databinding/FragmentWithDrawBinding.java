/*
 * Declares the typed views of the fragment_with_draw layout and the static factories that create
 * its binding. Inflation goes through inflateInternal and binding through ViewDataBinding.bind,
 * both keyed on the layout id, with DataBindingUtil's default component when none is given.
 * bindWechat is a ViewStubProxy rather than a view, so its content does not exist until the stub
 * is inflated.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

public abstract class FragmentWithDrawBinding extends ViewDataBinding {
  /**
   * getViewStub is non-null only before inflation, while getRoot and getBinding stay null until
   * the stub inflates, so check isInflated before touching them.
   */
  @NonNull
  public final ViewStubProxy bindWechat;

  @NonNull
  public final TextView btnAll;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final TextView protocol;

  @NonNull
  public final TextView totalFee;

  @NonNull
  public final EditText withDrawFee;

  @NonNull
  public final ImageView wxAvatar;

  @NonNull
  public final TextView wxName;

  /**
   * The nine views must be passed in this order; four are TextViews, so swapped arguments would
   * compile and still bind the wrong views.
   */
  protected FragmentWithDrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy bindWechat, TextView btnAll, CheckBox checkBox, MaterialButton confirmBtn,
      TextView protocol, TextView totalFee, EditText withDrawFee, ImageView wxAvatar,
      TextView wxName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindWechat = bindWechat;
    this.btnAll = btnAll;
    this.checkBox = checkBox;
    this.confirmBtn = confirmBtn;
    this.protocol = protocol;
    this.totalFee = totalFee;
    this.withDrawFee = withDrawFee;
    this.wxAvatar = wxAvatar;
    this.wxName = wxName;
  }

  @NonNull
  public static FragmentWithDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated layout to root only when attachToRoot is true and root is non-null.
    return ViewDataBinding.<FragmentWithDrawBinding>inflateInternal(inflater, R.layout.fragment_with_draw, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWithDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWithDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller receives a detached root and must add it to a container itself.
    return ViewDataBinding.<FragmentWithDrawBinding>inflateInternal(inflater, R.layout.fragment_with_draw, null, false, component);
  }

  public static FragmentWithDrawBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_with_draw layout, since the lookup is
    // keyed on that id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWithDrawBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWithDrawBinding)bind(component, view, R.layout.fragment_with_draw);
  }
}
