/*
 * Abstract data-binding base for the item_service_subject layout, exposing ten child views as
 * final fields. The ViewBinding classes build themselves from a view tree. This class's factories
 * instead delegate to ViewDataBinding.inflateInternal and ViewDataBinding.bind, which produce a
 * concrete subclass such as ItemServiceSubjectBindingImpl. That subclass fills these fields
 * through the protected constructor.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

public abstract class ItemServiceSubjectBinding extends ViewDataBinding {
  @NonNull
  public final TextView addBtn;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final LinearLayout llMaintenance;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView maintenceInfo;

  @NonNull
  public final TextView reportBtn;

  @NonNull
  public final TextView techain;

  @NonNull
  public final TextView tempName;

  /**
   * Protected, so only subclasses construct it. _localFieldCount is passed to ViewDataBinding; the
   * subclass shown passes 0.
   */
  protected ItemServiceSubjectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addBtn, ImageView arrow, MaterialButton confirmBtn, ImageView editImage,
      LinearLayout llMaintenance, ImageView mainPic, TextView maintenceInfo, TextView reportBtn,
      TextView techain, TextView tempName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBtn = addBtn;
    this.arrow = arrow;
    this.confirmBtn = confirmBtn;
    this.editImage = editImage;
    this.llMaintenance = llMaintenance;
    this.mainPic = mainPic;
    this.maintenceInfo = maintenceInfo;
    this.reportBtn = reportBtn;
    this.techain = techain;
    this.tempName = tempName;
  }

  @NonNull
  public static ItemServiceSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from DataBindingUtil.getDefaultComponent, which is null unless one was
    // set with setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServiceSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the ViewBinding classes, attachToRoot is passed straight to inflateInternal, so the
    // library decides whether to attach, together with the layout id.
    return ViewDataBinding.<ItemServiceSubjectBinding>inflateInternal(inflater, R.layout.item_service_subject, root, attachToRoot, component);
  }

  @NonNull
  public static ItemServiceSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent via the component-taking overload, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServiceSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and no attachment, so the returned binding's root is detached.
    return ViewDataBinding.<ItemServiceSubjectBinding>inflateInternal(inflater, R.layout.item_service_subject, null, false, component);
  }

  public static ItemServiceSubjectBinding bind(@NonNull View view) {
    // Uses the default component; the view should come from item_service_subject.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemServiceSubjectBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's static bind with this layout id and narrows the result. The cast
    // succeeds only if the binding returned for that id is of this type.
    return (ItemServiceSubjectBinding)bind(component, view, R.layout.item_service_subject);
  }
}
