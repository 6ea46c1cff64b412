/*
 * Holds typed references to seven views of the fragment_rework_record layout: the ImageView
 * mainPic, five TextViews and the rvReworks RecyclerView. A subclass sets the fields once through
 * the protected constructor, and callers get instances only from the static inflate and bind
 * methods. Each of those methods passes the fragment_rework_record layout id to the data binding
 * runtime. No bindable property is declared in this class.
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
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;

public abstract class FragmentReworkRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final TextView plateNo;

  @NonNull
  public final RecyclerView rvReworks;

  @NonNull
  public final TextView server;

  @NonNull
  public final TextView serviceTime;

  @NonNull
  public final TextView vehicleName;

  protected FragmentReworkRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView mainPic, TextView mileage, TextView plateNo, RecyclerView rvReworks,
      TextView server, TextView serviceTime, TextView vehicleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainPic = mainPic;
    this.mileage = mileage;
    this.plateNo = plateNo;
    this.rvReworks = rvReworks;
    this.server = server;
    this.serviceTime = serviceTime;
    this.vehicleName = vehicleName;
  }

  @NonNull
  public static FragmentReworkRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component; attachToRoot true adds the root to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReworkRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given id and returns the binding the runtime
    // creates for it.
    return ViewDataBinding.<FragmentReworkRecordBinding>inflateInternal(inflater, R.layout.fragment_rework_record, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReworkRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReworkRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the root stays detached; it must be added to a container before it
    // can be shown.
    return ViewDataBinding.<FragmentReworkRecordBinding>inflateInternal(inflater, R.layout.fragment_rework_record, null, false, component);
  }

  public static FragmentReworkRecordBinding bind(@NonNull View view) {
    // Goes through the component-taking bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReworkRecordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, hence the cast to this type.
    return (FragmentReworkRecordBinding)bind(component, view, R.layout.fragment_rework_record);
  }
}
