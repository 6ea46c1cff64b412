/*
 * Implements the dialog_car_wheel binding: the layout's five views are mapped once, then a
 * dirty-flag word decides when data from the bound PropertyOptionsDialog is copied into them.
 * setDialog and invalidateAll set a bit and request a rebind; executeBindings later snapshots and
 * clears the bits, reads the dialog's def, and updates the confirm button's click listener, the
 * content field's visibility and the title text. One OnClickListenerImpl is cached and re-pointed
 * at the current dialog on each pass.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyterio.inspectionkit.R;

public class DialogCarWheelBindingImpl extends DialogCarWheelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only rvSevers is found by id, into slot 4 of the five-slot array; slots 0 to 3 hold the
        // views the constructor passes as closeBtn, title, content and confirmBtn.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvSevers, 4);
    }
    // listeners
    private OnClickListenerImpl mDialogOnClickAndroidViewViewOnClickListener;

    public DialogCarWheelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the five views in the slot order the private
        // constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogCarWheelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags used to locate these four views; rvSevers was found by id and is left
        // alone.
        this.closeBtn.setTag(null);
        this.confirmBtn.setTag(null);
        this.content.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass fills the views even if setDialog is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the word with bit 0x2; executeBindings tests 0x3, so either this bit or
                // setDialog's bit 0x1 triggers a full update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones starting value, so a new instance reports
            // pending work before its first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is handled, the same id setDialog reports through
        // notifyPropertyChanged; any other id returns false and changes nothing.
        if (3 == variableId) {
            setDialog((com.cyterio.inspectionkit.dialog.PropertyOptionsDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDialog(@Nullable com.cyterio.inspectionkit.dialog.PropertyOptionsDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Set under the lock executeBindings uses to take and clear the bits, so a dialog set
            // during a pass triggers another pass instead of being lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing together under the lock means bits set after this point stay for
            // the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String dialogDefName = null;
        android.view.View.OnClickListener dialogOnClickAndroidViewViewOnClickListener = null;
        com.cyterio.inspectionkit.model.ExtendedPropertyDef dialogGetDef = null;
        int contentVisibility = 0;
        com.cyterio.inspectionkit.dialog.PropertyOptionsDialog dialog = mDialog;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null dialog the listener, def and name stay null, so the confirm button
                // loses its click listener, the title is cleared and content becomes INVISIBLE.
                if (dialog != null) {
                    // read dialog.def
                    dialogGetDef = dialog.getDef();
                    // read dialog::onClick
                    OnClickListenerImpl dialogOnClickAndroidViewViewOnClickListener1 = (mDialogOnClickAndroidViewViewOnClickListener == null) ? null : mDialogOnClickAndroidViewViewOnClickListener;
                    if (dialogOnClickAndroidViewViewOnClickListener1 == null) {
                        dialogOnClickAndroidViewViewOnClickListener1 = new OnClickListenerImpl();
                        mDialogOnClickAndroidViewViewOnClickListener = dialogOnClickAndroidViewViewOnClickListener1;
                    }
                    // setValue returns null for a null dialog and otherwise the cached listener,
                    // now pointed at this dialog.
                    dialogOnClickAndroidViewViewOnClickListener = dialogOnClickAndroidViewViewOnClickListener1.setValue(dialog);
                }

            boolean dialogDefShowRemark = false;

                // A null def likewise leaves showRemark false and the name null.
                if (dialogGetDef != null) {
                    // read def.showRemark
                    dialogDefShowRemark = dialogGetDef.showRemark();
                    // read def.name
                    dialogDefName = dialogGetDef.getName();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(dialogDefShowRemark) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // read def != null ? (def.showRemark ? View.VISIBLE : View.INVISIBLE) : View.INVISIBLE
                    contentVisibility = ((dialogDefShowRemark) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Example: a def with showRemark true and name "Tyre" makes content VISIBLE and the title
        // "Tyre"; with showRemark false content turns INVISIBLE, which keeps its space in the
        // layout.
        if ((dirtyFlags & 0x3L) != 0) {

            this.confirmBtn.setOnClickListener(dialogOnClickAndroidViewViewOnClickListener);
            this.content.setVisibility(contentVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, dialogDefName);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cyterio.inspectionkit.dialog.PropertyOptionsDialog value;
        /**
         * Returning null for a null dialog lets the caller remove the click listener instead of
         * installing one whose onClick would dereference null.
         */
        public OnClickListenerImpl setValue(com.cyterio.inspectionkit.dialog.PropertyOptionsDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click to the dialog given by the latest setValue.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
