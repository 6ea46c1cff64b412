/*
 * Pushes the state of an AddCustomJobDialog into the dialog_custom_job views. setDialog, and any
 * change to the dialog's itemType field, set bits in mDirtyFlags and request a rebind;
 * executeBindings then takes and clears those bits and updates only what they cover. Bit 0x1 marks
 * an itemType change, 0x2 a new dialog and 0x4 a full invalidation. Listeners are re-attached only
 * for 0x2 or 0x4, while the checked states and the visibility of mboundView4 follow any of the
 * three bits. Clicks and checked changes reach the dialog through two small cached listener
 * classes.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.cyterio.inspectionkit.R;

public class DialogCustomJobBindingImpl extends DialogCustomJobBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the array that mapBindings fills. Slots 7 to 10 are found by these
     * ids; slots 0 to 6 hold the other bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tabView, 7);
        sViewsWithIds.put(R.id.et_name, 8);
        sViewsWithIds.put(R.id.tips, 9);
        sViewsWithIds.put(R.id.rvItems, 10);
    }

    /**
     * -1 sets every bit, but the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView4;

    private OnCheckedChangeListenerImpl mDialogOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener;
    private OnClickListenerImpl mDialogOnClickAndroidViewViewOnClickListener;

    public DialogCustomJobBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 is the slot count: the highest index, 10, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private DialogCustomJobBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 tracked observable field: itemType, registered under local id 0.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.RadioButton) bindings[2]
                , (android.widget.EditText) bindings[8]
                , (android.widget.RadioButton) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[10]
                , (android.widget.RadioGroup) bindings[7]
                , (android.widget.TextView) bindings[9]
        );
        // Drops the tags that marked these views for mapBindings once the views are captured.
        this.cancelBtn.setTag(null);
        this.closeBtn.setTag(null);
        this.confirmBtn.setTag(null);
        this.constructionSub.setTag(null);
        this.inspectionSub.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing; 0x4 on its own falls inside both the 0x7 and the 0x6
            // masks, so every part of executeBindings runs.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3: id of the "dialog" variable
        if (3 == variableId) {
            setDialog((com.cyterio.inspectionkit.dialog.AddCustomJobDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.cyterio.inspectionkit.dialog.AddCustomJobDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is registered only with the itemType field in executeBindings, so the
                // object passed here is that field.
                return onChangeDialogItemType((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogItemType(androidx.databinding.ObservableField<java.lang.Integer> DialogItemType, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the framework the change matters, so it schedules a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a change that arrives
            // mid-binding sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Integer> dialogItemType = null;
        java.lang.Integer dialogItemTypeGet = 0;
        int dialogCONSTRUCTION = 0;
        android.view.View.OnClickListener dialogOnClickAndroidViewViewOnClickListener = null;
        int dialogINSPECTION = 0;
        com.cyterio.inspectionkit.dialog.AddCustomJobDialog dialog = mDialog;
        android.widget.CompoundButton.OnCheckedChangeListener dialogOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        boolean isConstruction = false;
        int mboundView4Visibility = 0;
        boolean isInspection = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (dialog != null) {
                    // read Dialog.itemType
                    dialogItemType = dialog.getItemType();
                    // read Dialog.CONSTRUCTION
                    dialogCONSTRUCTION = dialog.getCONSTRUCTION();
                    // read Dialog.INSPECTION
                    dialogINSPECTION = dialog.getINSPECTION();
                }
                // Moves the listener for local id 0 onto the current itemType field; when dialog
                // is null the field is null and the registration is simply dropped.
                updateRegistration(0, dialogItemType);


                // If dialog or the field's value is null, the type unboxes to 0 and both constants
                // stay 0, so both radio buttons end up checked and mboundView4 visible. With, say,
                // CONSTRUCTION 1, INSPECTION 2 and itemType 2, only isInspection is true and
                // mboundView4 becomes INVISIBLE.
                if (dialogItemType != null) {
                    // read Dialog.itemType.get()
                    dialogItemTypeGet = dialogItemType.get();
                }
            // read safeUnbox(Dialog.itemType.get())
            int dialogItemTypeGetInt = androidx.databinding.ViewDataBinding.safeUnbox(dialogItemTypeGet);


            // read (safeUnbox(Dialog.itemType.get())) == (Dialog.CONSTRUCTION)
            isConstruction = (dialogItemTypeGetInt) == (dialogCONSTRUCTION);
            // read (safeUnbox(Dialog.itemType.get())) == (Dialog.INSPECTION)
            isInspection = (dialogItemTypeGetInt) == (dialogINSPECTION);
            if ((dirtyFlags & 0x7L) != 0) {
                if(isConstruction) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read !(isConstruction)
                mboundView4Visibility = (!(isConstruction)) ? View.INVISIBLE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // Both listener objects are created once and reused, with setValue pointing them
                // at the current dialog. With a null dialog both locals stay null, so the views
                // below lose their listeners.
                if (dialog != null) {
                    // read Dialog::onCheckedChanged
                    dialogOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = (((mDialogOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener == null) ? (mDialogOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mDialogOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener).setValue(dialog));
                    if (mDialogOnClickAndroidViewViewOnClickListener == null) {
                        mDialogOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    dialogOnClickAndroidViewViewOnClickListener = mDialogOnClickAndroidViewViewOnClickListener.setValue(dialog);

                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // One listener serves cancel, close and confirm, so the dialog tells them apart by the
            // view passed to onClick.
            this.cancelBtn.setOnClickListener(dialogOnClickAndroidViewViewOnClickListener);
            this.closeBtn.setOnClickListener(dialogOnClickAndroidViewViewOnClickListener);
            this.confirmBtn.setOnClickListener(dialogOnClickAndroidViewViewOnClickListener);
            // A null InverseBindingListener means the checked state is not written back through
            // data binding; only the dialog's onCheckedChanged hears changes.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.constructionSub, (android.widget.CompoundButton.OnCheckedChangeListener)dialogOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.inspectionSub, (android.widget.CompoundButton.OnCheckedChangeListener)dialogOnCheckedChangedAndroidWidgetCompoundButtonOnCheckedChangeListener, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            {
                // Runs after the listeners above are set, so when both groups of bits are dirty, a
                // checked state changed here is already reported to the dialog.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.constructionSub, isConstruction);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.inspectionSub, isInspection);
                this.mboundView4.setVisibility(mboundView4Visibility);
            }
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.dialog.AddCustomJobDialog value;
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.dialog.AddCustomJobDialog value) {
            this.value = value;
            // Returning null for a null dialog makes the caller install no listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Views receive this object only after setValue was given a non-null dialog.
            this.value.onClick(arg0); 
        }
    }
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        private com.cyterio.inspectionkit.dialog.AddCustomJobDialog value;
        public OnCheckedChangeListenerImpl setValue(com.cyterio.inspectionkit.dialog.AddCustomJobDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.onCheckedChanged(arg0, arg1); 
        }
    }
}
