/*
 * Supplies typed access to the views of the view_custom_sticker layout: a sticker view, a label
 * group, several action buttons, a local-save row and an embedded ImageTextDialogBinding for the
 * nested edit layout. Instances come only from the static inflate and bind methods, which give the
 * layout id to the data binding runtime. That runtime builds the concrete subclass, which fills
 * each final field once through the protected constructor.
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
import com.cyterio.inspectionkit.sticker.ui.StickerLabelGroup;
import com.cyterio.inspectionkit.sticker.ui.StickerView;

/**
 * Abstract so that the runtime picks the concrete class registered for
 * R.layout.view_custom_sticker.
 */
public abstract class ViewCustomStickerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  /**
   * Holds a separate binding for the nested layout rather than a view, so that layout's own views
   * are reached through this field.
   */
  @NonNull
  public final ImageTextDialogBinding editLayout;

  @NonNull
  public final StickerLabelGroup labels;

  @NonNull
  public final LinearLayout llIcon;

  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final ImageView reTakePhoto;

  @NonNull
  public final ImageView rotationBtn;

  @NonNull
  public final LinearLayout savedToLocal;

  @NonNull
  public final StickerView stickerView;

  /**
   * Arguments are matched by position, in alphabetical order of field name; cancelBtn, reTakePhoto
   * and rotationBtn are all ImageViews, so a swapped order would still compile.
   */
  protected ViewCustomStickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cancelBtn, TextView confirmBtn, ImageTextDialogBinding editLayout,
      StickerLabelGroup labels, LinearLayout llIcon, RelativeLayout parent, ImageView reTakePhoto,
      ImageView rotationBtn, LinearLayout savedToLocal, StickerView stickerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.editLayout = editLayout;
    this.labels = labels;
    this.llIcon = llIcon;
    this.parent = parent;
    this.reTakePhoto = reTakePhoto;
    this.rotationBtn = rotationBtn;
    this.savedToLocal = savedToLocal;
    this.stickerView = stickerView;
  }

  @NonNull
  public static ViewCustomStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCustomStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the runtime adds the new tree to root, which must then be
    // non-null.
    return ViewDataBinding.<ViewCustomStickerBinding>inflateInternal(inflater, R.layout.view_custom_sticker, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCustomStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCustomStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container.
    return ViewDataBinding.<ViewCustomStickerBinding>inflateInternal(inflater, R.layout.view_custom_sticker, null, false, component);
  }

  public static ViewCustomStickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCustomStickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime matches the view against view_custom_sticker and returns the corresponding
    // binding, typed here as this class.
    return (ViewCustomStickerBinding)bind(component, view, R.layout.view_custom_sticker);
  }
}
