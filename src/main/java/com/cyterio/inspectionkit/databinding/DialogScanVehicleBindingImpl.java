/*
 * Implements the scan-vehicle binding. It maps the inflated tree into the view fields and then
 * keeps three things in step with the attached VehicleDialog: llinfo's visibility from
 * dialog.hasRecord, the visibility of rvNumber and vinNumber from dialog.viewType, and one shared
 * click listener on the confirm, report and rescan buttons that forwards to dialog.onClick.
 * Changes arrive through setDialog, invalidateAll or observable-field callbacks, and each sets a
 * bit in mDirtyFlags. executeBindings later reads and clears those bits and redoes only the
 * affected parts. Bit 0x1 means hasRecord changed, 0x2 means viewType changed, 0x4 means a new
 * dialog was set and 0x8 means a full refresh.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.dialog.VehicleDialog;

public class DialogScanVehicleBindingImpl extends DialogScanVehicleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views found by id to their slots in the bindings array. Slots 0 to 6 hold the root
        // and the expression-bound views, which are located through their layout tags instead, for
        // 21 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.resultTips, 7);
        sViewsWithIds.put(R.id.vinTips, 8);
        sViewsWithIds.put(R.id.brandlogo, 9);
        sViewsWithIds.put(R.id.carName, 10);
        sViewsWithIds.put(R.id.plateNo, 11);
        sViewsWithIds.put(R.id.iconWechat, 12);
        sViewsWithIds.put(R.id.observedWX, 13);
        sViewsWithIds.put(R.id.mainPic, 14);
        sViewsWithIds.put(R.id.issues, 15);
        sViewsWithIds.put(R.id.issueCount, 16);
        sViewsWithIds.put(R.id.rvIssues, 17);
        sViewsWithIds.put(R.id.recordCount, 18);
        sViewsWithIds.put(R.id.rvTaskRecord, 19);
        sViewsWithIds.put(R.id.bottomBar, 20);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * A single listener is cached and reused across rebinds, so setting a new dialog only swaps
     * its target instead of creating a new listener.
     */
    private OnClickListenerImpl mDialogOnClickAndroidViewViewOnClickListener;

    public DialogScanVehicleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and fills an array of 21 views indexed as in
        // sViewsWithIds; the private constructor then picks the views out by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private DialogScanVehicleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable fields watched: slot 0 holds dialog.hasRecord and slot 1
        // holds dialog.viewType, matching the updateRegistration calls and the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[20]
            , (ImageView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[6]
            , (ImageView) bindings[12]
            , (TextView) bindings[16]
            , (LinearLayout) bindings[15]
            , (RelativeLayout) bindings[3]
            , (ImageView) bindings[14]
            , (TextView) bindings[13]
            , (TextView) bindings[11]
            , (TextView) bindings[18]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (RecyclerView) bindings[17]
            , (RecyclerView) bindings[1]
            , (RecyclerView) bindings[19]
            , (EditText) bindings[2]
            , (TextView) bindings[8]
            );
        // Clears the tags mapBindings used to find these views; this happens after the array has
        // already been read.
        this.confirmBtn.setTag(null);
        this.llinfo.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.reportBtn.setTag(null);
        this.rescanBtn.setTag(null);
        this.rvNumber.setTag(null);
        this.vinNumber.setTag(null);
        // Tags the root with this binding, so a later lookup on the same root view can return this
        // instance.
        setRootTag(root);
        // Runs after the field initializer of mDirtyFlags has set every bit, and replaces that
        // value with 0x8, so the first executeBindings does a full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 alone is enough because each section mask tested in
                // executeBindings (0xd, 0xe and 0xc) includes it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set by a field callback, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the same property id that setDialog reports through notifyPropertyChanged. Any
        // other id returns false, so the caller knows this binding has no such variable.
        if (3 == variableId) {
            setDialog((VehicleDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable VehicleDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Bit 0x4 makes executeBindings rerun all three sections. It re-reads hasRecord and
            // viewType from the new dialog and moves the field listeners onto that dialog's
            // fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for hasRecord and 1 for
        // viewType. Returning true asks the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDialogHasRecord((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeDialogViewType((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogHasRecord(ObservableField<Boolean> DialogHasRecord, int fieldId) {
        // An ObservableField reports a value change with field id 0; any other id is ignored and
        // causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogViewType(ObservableField<Integer> DialogViewType, int fieldId) {
        // Same rule as for hasRecord, but it marks bit 0x2, so only the viewType section is
        // redone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits under the lock, so a change that arrives during this pass
            // sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean dialogHasRecordGet = null;
        Integer dialogViewTypeGet = null;
        VehicleDialog dialog = mDialog;
        boolean hasRecord = false;
        int viewType = 0;
        boolean viewTypeIsTwo = false;
        boolean viewTypeIsZero = false;
        ObservableField<Integer> dialogViewType = null;
        ObservableField<Boolean> dialogHasRecord = null;
        int llinfoVisibility = 0;
        int rvNumberVisibility = 0;
        int vinNumberVisibility = 0;
        View.OnClickListener dialogOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // Mask 0xd means hasRecord changed, a new dialog was set, or a full refresh was
                // requested.
                if ((dirtyFlags & 0xdL) != 0) {

                    if (dialog != null) {
                        // read dialog.hasRecord
                        dialogHasRecord = dialog.getHasRecord();
                    }
                    // Moves the slot-0 listener to the current dialog's hasRecord field, or drops
                    // it when there is no dialog or no field. After that, set calls on an old
                    // field no longer mark this binding dirty.
                    updateRegistration(0, dialogHasRecord);

                    // A missing dialog, field or value leaves dialogHasRecordGet null, which
                    // safeUnbox turns into false, so llinfo becomes GONE.
                    if (dialogHasRecord != null) {
                        // read dialog.hasRecord.get()
                        dialogHasRecordGet = dialogHasRecord.get();
                    }
                    // read safeUnbox(dialog.hasRecord.get())
                    hasRecord = ViewDataBinding.safeUnbox(dialogHasRecordGet);
                    if((dirtyFlags & 0xdL) != 0) {
                        if(hasRecord) {
                                dirtyFlags |= 0x80L;
                            }
                        else {
                                dirtyFlags |= 0x40L;
                            }
                    }

                        // read safeUnbox(dialog.hasRecord.get()) ? View.VISIBLE : View.GONE
                        llinfoVisibility = ((hasRecord) ? (View.VISIBLE) : (View.GONE));
                }

                // Mask 0xe means viewType changed, a new dialog was set, or a full refresh was
                // requested.
                if ((dirtyFlags & 0xeL) != 0) {

                    if (dialog != null) {
                        // read dialog.viewType
                        dialogViewType = dialog.getViewType();
                    }
                    // Slot 1 tracks the viewType field in the same way that slot 0 tracks
                    // hasRecord.
                    updateRegistration(1, dialogViewType);

                    // A null value unboxes to 0, which shows rvNumber and hides vinNumber. Worked
                    // cases: viewType 0 shows rvNumber only, 2 shows vinNumber only, and 1 or any
                    // other value hides both.
                    if (dialogViewType != null) {
                        // read dialog.viewType.get()
                        dialogViewTypeGet = dialogViewType.get();
                    }
                    // read safeUnbox(dialog.viewType.get())
                    viewType = ViewDataBinding.safeUnbox(dialogViewTypeGet);

                    // read safeUnbox(dialog.viewType.get()) == 2
                    viewTypeIsTwo = (viewType) == (2);
                    // read safeUnbox(dialog.viewType.get()) == 0
                    viewTypeIsZero = (viewType) == (0);
                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewTypeIsTwo) {
                                dirtyFlags |= 0x200L;
                            }
                        else {
                                dirtyFlags |= 0x100L;
                            }
                    }
                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewTypeIsZero) {
                                dirtyFlags |= 0x20L;
                            }
                        else {
                                dirtyFlags |= 0x10L;
                            }
                    }

                        // read safeUnbox(dialog.viewType.get()) == 2 ? View.VISIBLE : View.GONE
                        vinNumberVisibility = ((viewTypeIsTwo) ? (View.VISIBLE) : (View.GONE));
                    // read safeUnbox(dialog.viewType.get()) == 0 ? View.VISIBLE : View.GONE
                    rvNumberVisibility = ((viewTypeIsZero) ? (View.VISIBLE) : (View.GONE));
                }
                // Mask 0xc means a new dialog was set or a full refresh was requested; the
                // listener depends only on which dialog is set, not on its fields.
                if ((dirtyFlags & 0xcL) != 0) {

                    // With no dialog the local stays null and the buttons lose their listener.
                    // Otherwise the cached OnClickListenerImpl is created on first use and pointed
                    // at the dialog.
                    if (dialog != null) {
                        // read (dialog::onClick)
                        dialogOnClickAndroidViewViewOnClickListener = (((mDialogOnClickAndroidViewViewOnClickListener == null) ? (mDialogOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDialogOnClickAndroidViewViewOnClickListener).setValue(dialog));
                    }
                }
        }
        // All three buttons get the same listener, which passes the clicked view to
        // dialog.onClick.
        if ((dirtyFlags & 0xcL) != 0) {

            this.confirmBtn.setOnClickListener(dialogOnClickAndroidViewViewOnClickListener);
            this.reportBtn.setOnClickListener(dialogOnClickAndroidViewViewOnClickListener);
            this.rescanBtn.setOnClickListener(dialogOnClickAndroidViewViewOnClickListener);
        }
        // Views are updated only for sections whose bits were set, so a hasRecord change never
        // touches rvNumber, vinNumber or the buttons.
        if ((dirtyFlags & 0xdL) != 0) {

            this.llinfo.setVisibility(llinfoVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.rvNumber.setVisibility(rvNumberVisibility);
            this.vinNumber.setVisibility(vinNumberVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * The dialog that clicks are forwarded to; setValue replaces it on each rebind where the
         * dialog changed.
         */
        private VehicleDialog value;
        /**
         * Returns null for a null dialog, so the caller installs no listener rather than one with
         * nothing to forward to.
         */
        public OnClickListenerImpl setValue(VehicleDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
