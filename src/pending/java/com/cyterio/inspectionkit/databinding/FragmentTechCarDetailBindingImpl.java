/*
 * Binds fragment_tech_car_detail's views to a TaskInfo and a TechCarDetailFragment, turning task
 * state into view visibility and routing button clicks to the fragment. setFragment and setTask
 * record what changed as bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object's lock and recomputes only the parts the bits select. The
 * constructor fills a 14-slot view array from the layout, binds the included toolbar and divider
 * and links the delivery stub. It then calls invalidateAll so the first pass applies everything.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class FragmentTechCarDetailBindingImpl extends FragmentTechCarDetailBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps view IDs to slots 9 to 13 of the array mapBindings fills; the constructor reads slots 0
    // to 8 as well, which mapBindings fills from the layout itself.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.refresh, 9);
    sViewsWithIds.put(R.id.scrollView, 10);
    sViewsWithIds.put(R.id.orderBaseInfo, 11);
    sViewsWithIds.put(R.id.delivery, 12);
    sViewsWithIds.put(R.id.rvTaskEvents, 13);
  }
  // views
  @NonNull
  private final FrameLayout mboundView01;
  @Nullable
  private final ViewStubToolbarBinding mboundView0;
  @Nullable
  private final DividerLineBinding mboundView3;
  // listeners
  private OnClickListenerImpl mFragmentOnClickAndroidViewViewOnClickListener;

  public FragmentTechCarDetailBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 14 is the array size and must cover the highest slot read below, 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private FragmentTechCarDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[5]
      , (android.widget.LinearLayout) bindings[3]
      , (androidx.compose.ui.platform.ComposeView) bindings[2]
      , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[12])
      , (com.cyterio.inspectionkit.view.ZCButton) bindings[6]
      , (com.cyterio.inspectionkit.view.OrderDetailView) bindings[11]
      , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      , (androidx.recyclerview.widget.RecyclerView) bindings[13]
      , (androidx.core.widget.NestedScrollView) bindings[10]
      , (android.widget.TextView) bindings[4]
      );
    // Clears the tag of each view that mapBindings has already located.
    this.allProcessBtn.setTag(null);
    this.bottomArea.setTag(null);
    this.compose.setTag(null);
    // Links the proxy to this binding, so a view later inflated from the stub is bound in this
    // binding's context.
    this.delivery.setContainingBinding(this);
    this.finishBtn.setTag(null);
    // Slots 7 and 8 hold included layouts; each is bound only when present, otherwise its field
    // stays null.
    this.mboundView0 = (bindings[7] != null) ? ViewStubToolbarBinding.bind((View) bindings[7]) : null;
    this.mboundView01 = (android.widget.FrameLayout) bindings[0];
    this.mboundView01.setTag(null);
    this.mboundView3 = (bindings[8] != null) ? DividerLineBinding.bind((View) bindings[8]) : null;
    this.rvOrders.setTag(null);
    this.taskProcessBtn.setTag(null);
    // Stores this binding on the root view so later lookups on that view find it.
    setRootTag(root);
    // Replaces the all-ones starting value of mDirtyFlags with 0x8, which lies inside both masks
    // 0x9 and 0xc, so the first pass sets the listeners and every visibility.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Each known ID goes to one setter through a cast, so a value of the wrong type throws
    // ClassCastException; unknown IDs store nothing and return false.
    if (7 == variableId) {
      setFragment((com.cyterio.inspectionkit.fragment.TechCarDetailFragment) variable);
    }
    else if (16 == variableId) {
      setTaskStatus((com.cyterio.inspectionkit.model.types.CommType) variable);
    }
    else if (15 == variableId) {
      setTask((com.cyterio.inspectionkit.model.TaskInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setFragment(@Nullable com.cyterio.inspectionkit.fragment.TechCarDetailFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      // Bit 0x1 marks the fragment as changed; notifyPropertyChanged uses the same ID 7 that
      // setVariable routes to this setter.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  public void setTaskStatus(@Nullable com.cyterio.inspectionkit.model.types.CommType TaskStatus) {
    this.mTaskStatus = TaskStatus;
  }
  public void setTask(@Nullable com.cyterio.inspectionkit.model.TaskInfo Task) {
    this.mTask = Task;
    synchronized(this) {
      // Bit 0x4 marks the task as changed; executeBindings tests it through the 0xc mask.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a setter that runs during this pass sets fresh bits
    // for the next pass instead of losing them.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.cyterio.inspectionkit.fragment.TechCarDetailFragment fragment = mFragment;
    com.cyterio.inspectionkit.model.TaskInfo task = mTask;
    int taskShowFunctionAreaComposeViewVISIBLEComposeViewGONE = 0;
    android.view.View.OnClickListener fragmentOnClickAndroidViewViewOnClickListener = null;
    boolean taskFinished = false;
    boolean taskCancelled = false;
    int taskShowChildListViewVISIBLEViewGONE1 = 0;
    boolean taskShowFunctionMethod = false;
    boolean taskShowChildListMethod = false;
    int taskFinishedViewVISIBLEViewGONE = 0;

    // 0x9 matches a fragment change (0x1) or a full refresh (0x8).
    if ((dirtyFlags & 0x9L) != 0) {
      // With a null fragment the listener stays null, so the setOnClickListener calls below remove
      // any earlier listener.
      if (fragment != null) {
        // read Fragment::onClick
        fragmentOnClickAndroidViewViewOnClickListener = ((mFragmentOnClickAndroidViewViewOnClickListener == null) ? (mFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFragmentOnClickAndroidViewViewOnClickListener).setValue(fragment);
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // A null task leaves all three flags false, so rvOrders and the compose view become GONE and
      // the finish button VISIBLE.
      if(task != null) {
        // read Task.showChildList()
        taskShowChildListMethod = task.showChildList();
        // read Task.finished()
        taskFinished = task.finished();
        // read Task.showFunction()
        taskShowFunctionMethod = task.showFunction();
      }
      // These branch bits record which outcome was taken; of them only 0x40, meaning not finished,
      // is tested later.
      if(taskShowChildListMethod) {
          dirtyFlags |= 0x800L;
      }
      else {
          dirtyFlags |= 0x400L;
      }
      if(taskFinished) {
          dirtyFlags |= 0x80L;
      }
      else {
          dirtyFlags |= 0x40L;
      }
      if(taskShowFunctionMethod) {
          dirtyFlags |= 0x20L;
      }
      else {
          dirtyFlags |= 0x10L;
      }
      // read Task.showChildList() ? View.VISIBLE : View.GONE
      taskShowChildListViewVISIBLEViewGONE1 = ((taskShowChildListMethod) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read Task.showFunction() ? View.VISIBLE : View.GONE
      taskShowFunctionAreaComposeViewVISIBLEComposeViewGONE = ((taskShowFunctionMethod) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // cancelled() is read only when the task is not finished, because a finished task already
    // closes it.
    if ((dirtyFlags & 0x40L) != 0) {
      if (task != null) {
        // read Task.cancelled()
        taskCancelled = task.cancelled();
      }
    }
    // Example: finished false and cancelled true give taskClosed true, setting 0x200 and making
    // finishBtn GONE; with both false it stays VISIBLE.
    if ((dirtyFlags & 0xcL) != 0) {
      // the finish button is hidden once the task is finished or cancelled
      boolean taskClosed = taskFinished ? true : taskCancelled;
      if(taskClosed) {
          dirtyFlags |= 0x200L;
      }
      else {
          dirtyFlags |= 0x100L;
      }
      taskFinishedViewVISIBLEViewGONE = ((taskClosed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }

    if ((dirtyFlags & 0x9L) != 0) {
      // All three buttons share one listener, so the fragment's onClick must tell them apart by
      // the view it receives.
      this.allProcessBtn.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
      this.finishBtn.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
      this.taskProcessBtn.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
    }
    if((dirtyFlags & 0xcL) != 0) {
      this.compose.setVisibility(taskShowFunctionAreaComposeViewVISIBLEComposeViewGONE);
      this.finishBtn.setVisibility(taskFinishedViewVISIBLEViewGONE);
      this.rvOrders.setVisibility(taskShowChildListViewVISIBLEViewGONE1);
    }
    // The delivery stub's binding exists only after the stub is inflated; once it does, its
    // pending bindings run with this pass.
    if (this.delivery.getBinding() != null) {
      executeBindingsOn(this.delivery.getBinding());
    }
  }
  // callback impls
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.cyterio.inspectionkit.fragment.TechCarDetailFragment value;
    /**
     * One instance is reused across passes with its target swapped here; returning null for a null
     * fragment lets the caller clear the listener.
     */
    public OnClickListenerImpl setValue(com.cyterio.inspectionkit.fragment.TechCarDetailFragment value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards each click, with the clicked view, to the fragment last given to setValue.
      value.onClick(arg0); 
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
