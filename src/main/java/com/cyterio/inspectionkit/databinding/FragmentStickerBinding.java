/*
 * Declares the data-binding base type for the fragment_sticker layout: eight typed view fields,
 * set once in the constructor, plus static inflate and bind factories. Each factory without a
 * component argument forwards to the deprecated overload that takes one, passing DataBindingUtil's
 * default component. Those overloads call ViewDataBinding, which inflates or binds
 * R.layout.fragment_sticker and returns the binding object registered for that layout. The class
 * is abstract, so only a subclass such as FragmentStickerBindingImpl is ever created.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.sticker.ui.StickerView;

public abstract class FragmentStickerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final View editLayout;

  @NonNull
  public final LinearLayout labels;

  @NonNull
  public final LinearLayout llIcon;

  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final ImageView reTakePhoto;

  @NonNull
  public final StickerView stickerView;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its table of observed fields.
   * The view arguments are stored exactly as given, so their order must match the field types.
   */
  protected FragmentStickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cancelBtn, TextView confirmBtn, View editLayout, LinearLayout labels,
      LinearLayout llIcon, RelativeLayout parent, ImageView reTakePhoto, StickerView stickerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.editLayout = editLayout;
    this.labels = labels;
    this.llIcon = llIcon;
    this.parent = parent;
    this.reTakePhoto = reTakePhoto;
    this.stickerView = stickerView;
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it when attachToRoot is true, and
    // returns the binding resolved for that layout.
    return ViewDataBinding.<FragmentStickerBinding>inflateInternal(inflater, R.layout.fragment_sticker, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and false, so the inflated root has no parent and gets no layout params
    // from a container.
    return ViewDataBinding.<FragmentStickerBinding>inflateInternal(inflater, R.layout.fragment_sticker, null, false, component);
  }

  public static FragmentStickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_sticker layout, because the layout
    // id passed here decides which binding type is built.
    return (FragmentStickerBinding)bind(component, view, R.layout.fragment_sticker);
  }
}
