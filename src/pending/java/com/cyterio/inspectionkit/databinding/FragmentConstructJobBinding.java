/*
 * Declares the typed views of fragment_construct_job under data binding: an add control, empty and
 * loading views, a preview label, the rvJobs list and a state label. It also declares one bindable
 * variable holding a ConstructJobFragment. The static helpers hand the layout ID to
 * ViewDataBinding, which creates the concrete subclass and supplies the views through the
 * protected constructor. The variable is written through the abstract setActivity, which the
 * subclass implements, and read back through getActivity.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.fragment.ConstructJobFragment;

public abstract class FragmentConstructJobBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout addBtn;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final TextView previewReport;

  @NonNull
  public final RecyclerView rvJobs;

  @NonNull
  public final TextView stateJob;

  /**
   * Bindable so the layout can declare it as a variable; it stays null until a value is assigned
   * through setActivity.
   */
  @Bindable
  protected ConstructJobFragment mActivity;

  protected FragmentConstructJobBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addBtn, ImageView emptyView, RelativeLayout loadingView,
      TextView previewReport, RecyclerView rvJobs, TextView stateJob) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBtn = addBtn;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.previewReport = previewReport;
    this.rvJobs = rvJobs;
    this.stateJob = stateJob;
  }

  /**
   * Implemented by the concrete binding, whose setVariable also routes the variable's ID here.
   */
  public abstract void setActivity(@Nullable ConstructJobFragment activity);

  @Nullable
  public ConstructJobFragment getActivity() {
    // Returns null until a fragment has been set.
    return mActivity;
  }

  @NonNull
  public static FragmentConstructJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConstructJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout ID and returns the binding created for it; when
    // attachToRoot is true, the view is also added to root.
    return ViewDataBinding.<FragmentConstructJobBinding>inflateInternal(inflater, R.layout.fragment_construct_job, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentConstructJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConstructJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root comes back detached.
    return ViewDataBinding.<FragmentConstructJobBinding>inflateInternal(inflater, R.layout.fragment_construct_job, null, false, component);
  }

  public static FragmentConstructJobBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConstructJobBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view by layout ID; the cast relies on that layout mapping to this class.
    return (FragmentConstructJobBinding)bind(component, view, R.layout.fragment_construct_job);
  }
}
