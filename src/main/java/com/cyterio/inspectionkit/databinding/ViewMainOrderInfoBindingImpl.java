/*
 * Implements the view_main_order_info binding. It maps the layout's views into a fifteen-slot
 * array and keeps a dirty-flag word. On each rebind it shows or hides three containers depending
 * on whether the current task is cancelled. Setting the task or invalidating sets bits in
 * mDirtyFlags under the object's lock and requests a rebind. executeBindings later copies and
 * clears those bits, computes one visibility value, and applies it to the containers. Views with
 * ids are found through sViewsWithIds, while the remaining slots come from binding tags that the
 * constructor clears after reading them.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.model.TaskInfo;

public class ViewMainOrderInfoBindingImpl extends ViewMainOrderInfoBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each entry maps a view id to its index in the bindings array. Indices 6 to 14 hold views
    // reached only by id, so they never collide with the tagged slots 0 to 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tempName, 6);
    sViewsWithIds.put(R.id.techain, 7);
    sViewsWithIds.put(R.id.tvState, 8);
    sViewsWithIds.put(R.id.stateInspection, 9);
    sViewsWithIds.put(R.id.previewBtn, 10);
    sViewsWithIds.put(R.id.rvFlows, 11);
    sViewsWithIds.put(R.id.empty_view, 12);
    sViewsWithIds.put(R.id.ll_add, 13);
    sViewsWithIds.put(R.id.addBtn, 14);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final RelativeLayout mboundView2;
  @Nullable
  private final DividerLineBinding mboundView3;

  public ViewMainOrderInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 15 is the number of slots, indices 0 to 14, which matches the highest index read by the
    // private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ViewMainOrderInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 is the observable field count. Argument order must match the abstract constructor, so
    // for example slot 14 becomes addBtn and slot 4 becomes containerJob.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[14]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.TextView) bindings[10]
        , (android.widget.RelativeLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[8]
        );
    // Clears the binding tags these views carried, now that they have been mapped to their slots.
    this.containerJob.setTag(null);
    this.flows.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
    this.mboundView2.setTag(null);
    // Slot 5 is optional: it is wrapped in a DividerLineBinding only when the layout produced a
    // view there, otherwise mboundView3 stays null.
    this.mboundView3 = bindings[5] != null ? DividerLineBinding.bind((android.view.View) bindings[5]) : null;
    this.rlState.setTag(null);
    // Stores this binding on the root view's tag so it can be looked up from that view later.
    setRootTag(root);
    // Replaces the all-ones initial flags with the full-refresh bit 0x2, so the first
    // executeBindings applies visibility even before any task is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment, not OR: a pending task bit is replaced, but 0x2 still falls inside the
        // 0x3 mask that executeBindings checks.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        // Any set bit, whether from setTask or from invalidateAll, counts as pending until
        // executeBindings clears the word.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 10 is the same id that setTask reports through notifyPropertyChanged. Any other id returns
    // false, telling the caller that this layout does not declare that variable.
    if (10 == variableId) {
      setTask((com.cyterio.inspectionkit.model.TaskInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTask(@Nullable TaskInfo Task) {
    this.mTask = Task;
    synchronized(this) {
      // The bit is set under the same lock that executeBindings uses to copy the flags, so a
      // rebind already running either sees it or leaves it for the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (count 0), so there is never a field change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared together under the lock, so a setTask that arrives while
      // bindings run sets a new bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TaskInfo task = mTask;

    long dirtyFlagsForView = dirtyFlags & 0x3L;
    boolean taskCancelled = false;
    int taskCancelledViewGone = 0;
    if (dirtyFlagsForView != 0) {


          // read task.cancelled()
          taskCancelled = (task != null) ? task.cancelled() : false;
          if((dirtyFlagsForView & 0x3L) != 0) {
              if(taskCancelled) {
                      dirtyFlags |= 0x8L;
                  }
              else {
                      dirtyFlags |= 0x4L;
                  }
          }

      // val task.cancelled() ? View.GONE : View.VISIBLE
      taskCancelledViewGone = ((taskCancelled) ? (View.GONE) : (View.VISIBLE));
    }

    // A task change (0x1) or a full invalidate (0x2) applies the same value to all three
    // containers, so they always show or hide together.
    if ((dirtyFlags & 0x3L) != 0) {

      this.containerJob.setVisibility(taskCancelledViewGone);
      this.mboundView2.setVisibility(taskCancelledViewGone);
      this.rlState.setVisibility(taskCancelledViewGone);
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): task
      flag 1 (0x2L): null
      flag 2 (0x4L): task.cancelled() ? View.GONE : View.VISIBLE
      flag 3 (0x8L): task.cancelled() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
