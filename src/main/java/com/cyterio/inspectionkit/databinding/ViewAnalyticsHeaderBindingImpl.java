/*
 * Concrete binding for the analytics header layout, with no binding variables and no observed
 * fields. At construction, mapBindings walks the inflated tree once and fills a 24-slot array.
 * Each slot is then cast to its view type and passed positionally to the abstract parent's
 * constructor. After that, the dirty-flag methods keep the runtime's rebind cycle going, but
 * executeBindings has nothing to write to any view.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class ViewAnalyticsHeaderBindingImpl extends ViewAnalyticsHeaderBinding {

  /**
   * Null because the layout includes no other layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is left for the root, so the 23
    // ids take slots 1 to 23, e.g. R.id.carsChart goes to slot 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.avatar, 1);
    sViewsWithIds.put(R.id.techanName, 2);
    sViewsWithIds.put(R.id.role, 3);
    sViewsWithIds.put(R.id.paiming, 4);
    sViewsWithIds.put(R.id.carsCount, 5);
    sViewsWithIds.put(R.id.mouthDescription, 6);
    sViewsWithIds.put(R.id.mathCount, 7);
    sViewsWithIds.put(R.id.iconDirection, 8);
    sViewsWithIds.put(R.id.carsChart, 9);
    sViewsWithIds.put(R.id.emptyView, 10);
    sViewsWithIds.put(R.id.dataGroup, 11);
    sViewsWithIds.put(R.id.problemCount, 12);
    sViewsWithIds.put(R.id.quotedCount, 13);
    sViewsWithIds.put(R.id.constructedCount, 14);
    sViewsWithIds.put(R.id.mouthJobDescription, 15);
    sViewsWithIds.put(R.id.compareInfo, 16);
    sViewsWithIds.put(R.id.mathJobCount, 17);
    sViewsWithIds.put(R.id.iconJobDeriction, 18);
    sViewsWithIds.put(R.id.dataChart, 19);
    sViewsWithIds.put(R.id.emptyView1, 20);
    sViewsWithIds.put(R.id.rankTitle, 21);
    sViewsWithIds.put(R.id.chooseBtn, 22);
    sViewsWithIds.put(R.id.llRank, 23);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ViewAnalyticsHeaderBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 24 is the root slot plus the 23 id slots; a new id in the layout needs both a new entry in
    // the map and a larger count here, or its index would fall outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }
  private ViewAnalyticsHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each index must match the map above, e.g. bindings[9] is cast to LineChart for carsChart and
    // bindings[22] to TextView for chooseBtn; a mismatched index fails with ClassCastException or
    // silently wires the wrong TextView.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.github.mikephil.charting.charts.LineChart) bindings[9]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[22]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.TextView) bindings[14]
        , (com.github.mikephil.charting.charts.LineChart) bindings[19]
        , (android.widget.LinearLayout) bindings[11]
        , (android.view.View) bindings[10]
        , (android.view.View) bindings[20]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.LinearLayout) bindings[23]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // Slot 0 is the root LinearLayout; its marker tag is cleared once mapping is done, and
    // setRootTag then records this binding on the root view.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 stands for "everything dirty"; the field's all-ones start value also counts as
        // dirty until the first executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Read under the same lock that the writes use, so a flag set on another thread is seen
      // here.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared for this layout, so every id is reported as accepted and nothing
    // is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a change callback never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With no expressions to evaluate, running the bindings only clears the flags, which makes
        // hasPendingBindings false until the next invalidateAll.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
