/*
 * Declares the data-binding type for fragment_carlist and exposes 25 of its views as final public
 * fields, set once in the constructor from arguments the subclass supplies. The layout mixes
 * platform widgets with a ComposeView, a RecyclerView and two third-party widgets, XTabLayout and
 * SmartRefreshLayout. The static inflate and bind factories all route through ViewDataBinding with
 * the given or default DataBindingComponent. They return the concrete binding for this layout, so
 * callers never construct the type directly.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.cyterio.inspectionkit.R;

/**
 * Data-binding holder for fragment_carlist. It declares no bindable variable.
 */
public abstract class FragmentCarlistBinding extends ViewDataBinding {
  /**
   * Hosts Jetpack Compose content inside this view tree; nothing in this type sets that content.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout llMessage;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView closeNotify;

  @NonNull
  public final TextView limitTips;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView personTitle;

  @NonNull
  public final LinearLayout area;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton storeBtn;

  @NonNull
  public final RadioButton serverAgentBtn;

  /**
   * Typed as the com.androidkun XTabLayout, so callers use that library's tab API rather than the
   * Material one.
   */
  @NonNull
  public final XTabLayout tabLayout;

  @NonNull
  public final TextView shaixuan;

  @NonNull
  public final TextView createTaskBtn;

  @NonNull
  public final TextView defaultBtn;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * The refresh container from the com.scwang SmartRefreshLayout library.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final LinearLayout searchBtn;

  @NonNull
  public final ImageView selectAllBtn;

  @NonNull
  public final LinearLayout statusBtn;

  @NonNull
  public final TextView storeMsg;

  @NonNull
  public final TextView timeBtn;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView userMsg;

  @NonNull
  public final LinearLayout v1;

  /**
   * Arguments are positional: their order must match the slots the subclass casts, and swapping
   * two of the same type, such as two TextViews, would still compile but wire the wrong views.
   */
  protected FragmentCarlistBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView composeView, LinearLayout llMessage, TextView message, ImageView closeNotify, TextView limitTips, TextView title, TextView personTitle, LinearLayout area, RadioGroup radioGroup, RadioButton storeBtn, RadioButton serverAgentBtn, XTabLayout tabLayout, TextView shaixuan, TextView createTaskBtn, TextView defaultBtn, RecyclerView recycleView, SmartRefreshLayout refresh, LinearLayout searchBtn, ImageView selectAllBtn, LinearLayout statusBtn, TextView storeMsg, TextView timeBtn, RelativeLayout topLayout, TextView userMsg, LinearLayout v1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.llMessage = llMessage;
    this.message = message;
    this.closeNotify = closeNotify;
    this.limitTips = limitTips;
    this.title = title;
    this.personTitle = personTitle;
    this.area = area;
    this.radioGroup = radioGroup;
    this.storeBtn = storeBtn;
    this.serverAgentBtn = serverAgentBtn;
    this.tabLayout = tabLayout;
    this.shaixuan = shaixuan;
    this.createTaskBtn = createTaskBtn;
    this.defaultBtn = defaultBtn;
    this.recycleView = recycleView;
    this.refresh = refresh;
    this.searchBtn = searchBtn;
    this.selectAllBtn = selectAllBtn;
    this.statusBtn = statusBtn;
    this.storeMsg = storeMsg;
    this.timeBtn = timeBtn;
    this.topLayout = topLayout;
    this.userMsg = userMsg;
    this.v1 = v1;
  }

  @NonNull
  public static FragmentCarlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCarlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_carlist into root when attachToRoot is true; otherwise root only lends
    // layout params.
    return ViewDataBinding.<FragmentCarlistBinding>inflateInternal(inflater, R.layout.fragment_carlist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCarlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCarlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, giving a detached root.
    return ViewDataBinding.<FragmentCarlistBinding>inflateInternal(inflater, R.layout.fragment_carlist, null, false, component);
  }

  @NonNull
  public static FragmentCarlistBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_carlist.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCarlistBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by the layout id, and the result is cast to this type.
    return (FragmentCarlistBinding)bind(component, view, R.layout.fragment_carlist);
  }
}
