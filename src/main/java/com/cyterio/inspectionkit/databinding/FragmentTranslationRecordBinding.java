/*
 * Declares the typed view fields of the fragment_translation_record layout and the static
 * factories that create its binding. Each inflate overload reaches ViewDataBinding.inflateInternal
 * with that layout id, and the shorter ones fill in DataBindingUtil's default component. Both bind
 * overloads pass an already inflated view to ViewDataBinding.bind and cast the result. The
 * protected constructor only stores the views, so instances come from these factories through a
 * concrete subclass.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.CustomRefresh;

public abstract class FragmentTranslationRecordBinding extends ViewDataBinding {
  @NonNull
  public final CustomRefresh refresh;

  @NonNull
  public final RecyclerView rvDetail;

  protected FragmentTranslationRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomRefresh refresh, RecyclerView rvDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refresh = refresh;
    this.rvDetail = rvDetail;
  }

  @NonNull
  public static FragmentTranslationRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was registered with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTranslationRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTranslationRecordBinding>inflateInternal(inflater, R.layout.fragment_translation_record, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTranslationRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTranslationRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the root element's layout parameters are not resolved
    // against any container.
    return ViewDataBinding.<FragmentTranslationRecordBinding>inflateInternal(inflater, R.layout.fragment_translation_record, null, false, component);
  }

  /**
   * The view must have come from fragment_translation_record, since the lookup is keyed on that
   * layout id.
   */
  public static FragmentTranslationRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTranslationRecordBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentTranslationRecordBinding)bind(component, view, R.layout.fragment_translation_record);
  }
}
