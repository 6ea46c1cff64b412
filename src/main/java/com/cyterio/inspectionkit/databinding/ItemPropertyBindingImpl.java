/*
 * Binds one ExtendedPropertyDef item to a property row: a title, a required marker, an attachments
 * icon, a text field, a yes/no radio group and a switch. Each view is shown or hidden from the
 * item's flags, and text typed into the field is copied back into the item. setItem stores the
 * item and sets dirty bit 0x1, and invalidateAll sets bit 0x2; both ask for a rebind.
 * executeBindings then takes and clears mDirtyFlags under the object lock, reads the item once,
 * and pushes its values into the views. Bit 0x2 is also what installs the text watcher, so two-way
 * editing starts only after invalidateAll, which the constructor calls.
 */
package com.cyterio.inspectionkit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.model.ExtendedPropertyDef;

public class ItemPropertyBindingImpl extends ItemPropertyBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views the expressions do not touch. Slots
     * 11 and 12 match the casts of bindings[11] to LinearLayout and bindings[12] to RecyclerView
     * in the private constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 11);
        sViewsWithIds.put(R.id.rvAttachments, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Required marker, visible only when item.getRequired() is true.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * Text field that shows item.prop with item.placeholder as its hint, and that writes edits
     * back through mboundView4androidTextAttrChanged.
     */
    @NonNull
    private final android.widget.EditText mboundView4;
    /**
     * Icon shown when the item is not a switch and hidden when isSwitch() is true.
     */
    @NonNull
    private final android.widget.ImageView mboundView5;
    // listeners
    private InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change once setTextWatcher has installed this listener. It reads the
        // field's current text and stores it with setProp. With no item set it does nothing. It
        // never touches mDirtyFlags, so this write alone schedules no rebind.
        @Override
        public void onChange() {
            // Inverse of item.prop
            //         is item.setProp((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView4);
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item
            ExtendedPropertyDef item = mItem;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {
                item.setProp(((java.lang.String) callbackArg_0));
            }
        }
    };

    /**
     * mapBindings walks the inflated tree into an array of 13 slots, indices 0 to 12, which the
     * private constructor casts back to concrete view types.
     */
    public ItemPropertyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed to the base class is the number of observable local fields; onFieldChange
     * relies on there being none. Views bound to slots 1, 3 and 6 to 10 become the base class's
     * public fields.
     */
    private ItemPropertyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioGroup) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.suke.widget.SwitchButton) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RadioButton) bindings[7]
            );
        // Clears the tag on each bound view now that mapBindings has used the tags to locate the
        // views.
        this.attachmentsIcon.setTag(null);
        this.content.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.noButton.setTag(null);
        this.radioGroup.setTag(null);
        this.switchButton.setTag(null);
        this.title.setTag(null);
        this.yesButton.setTag(null);
        // Lets the binding be found again from its root view. invalidateAll runs after every view
        // field is assigned, because the rebind it requests writes to those views.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x2 instead of ORing it in. This also replaces the all-ones value from the field
        // initializer, which runs before the constructor body. A pending 0x1 is lost, but 0x2
        // passes the same 0x3 test, so every view is still refreshed.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that setItem, invalidateAll and executeBindings use when they
        // change the flags.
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
        // 5: item
        if (5 == variableId) {
            setItem((com.cyterio.inspectionkit.model.ExtendedPropertyDef) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.cyterio.inspectionkit.model.ExtendedPropertyDef Item) {
        // null is accepted. The next pass then behaves as if every flag were false and every label
        // null, as traced in executeBindings.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so there is never a field change to react to and
        // no rebind starts here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and zeroes them in one locked step, so bits set by a setItem that runs
        // during this pass stay for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mItem once so every view in this pass gets values from the same item, even if
        // setItem replaces it meanwhile.
        com.cyterio.inspectionkit.model.ExtendedPropertyDef item = mItem;
        boolean itemHaveAttachments = false;
        boolean itemIsRequired = false;
        boolean itemIsSwitch = false;
        boolean itemIsOnlySWitch = false;
        boolean itemIsMultiSWitch = false;
        boolean itemIsSingleSWitch = false;
        boolean itemIsText = false;
        java.lang.String itemYesLabel = null;
        java.lang.String itemPlaceholder = null;
        java.lang.String itemProp = null;
        java.lang.String itemNoLabel = null;
        java.lang.String itemName = null;
        int itemHaveAttachmentsVisibleGone = 0;
        int itemIsRequiredVisibleGone = 0;
        int itemIsSwitchGoneVisible = 0;
        int itemIsMultiSWitchVisibleGone = 0;
        int itemIsSingleSWitchVisibleGone = 0;
        int itemIsTextGoneVisible = 0;
        int itemIsTextVisibleGone = 0;
        int itemIsOnlySWitchGoneItemIsTextGoneVisible = 0;
        int itemIsOnlySWitchGoneItemIsTextVisibleGone = 0;

        // 0x3 means the item changed or everything was invalidated. With a null item all booleans
        // stay false and all strings stay null. The row then shows mboundView5 and content, hides
        // the marker, the attachments icon, the text field, the radio group and the switch, and
        // clears the labels.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.haveAttachments
                    itemHaveAttachments = item.haveAttachments();
                    // read item.required
                    itemIsRequired = item.getRequired();
                    // read item.isSwitch
                    itemIsSwitch = item.isSwitch();
                    // read item.isOnlySWitch
                    itemIsOnlySWitch = item.isOnlySWitch();
                    // read item.yesLabel
                    itemYesLabel = item.getYesLabel();
                    // read item.placeholder
                    itemPlaceholder = item.getPlaceholder();
                    // read item.prop
                    itemProp = item.getProp();
                    // read item.isMultiSWitch
                    itemIsMultiSWitch = item.isMultiSWitch();
                    // read item.noLabel
                    itemNoLabel = item.getNoLabel();
                    // read item.name
                    itemName = item.getName();
                    // read item.isSingleSWitch
                    itemIsSingleSWitch = item.isSingleSWitch();
                }

                // Each flag ORs one of two branch bits into the local copy. Of these, only 0x4 and
                // 0x40000, set when the item is not switch-only, are tested later in this method.
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemHaveAttachments) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemIsRequired) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemIsSwitch) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // Switch-only sets 0x80008 and skips the isText read in the next block, so both
                // text-dependent visibilities stay at their default of 0. Otherwise 0x40004 is
                // set, which enables that read.
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemIsOnlySWitch) {
                            dirtyFlags |= 0x80008L;
                    }
                    else {
                            dirtyFlags |= 0x40004L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemIsMultiSWitch) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemIsSingleSWitch) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // read item.haveAttachments ? android.view.View.VISIBLE : android.view.View.GONE
                itemHaveAttachmentsVisibleGone = ((itemHaveAttachments) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.required ? android.view.View.VISIBLE : android.view.View.GONE
                itemIsRequiredVisibleGone = ((itemIsRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.isSwitch ? android.view.View.GONE : android.view.View.VISIBLE
                itemIsSwitchGoneVisible = ((itemIsSwitch) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read item.isMultiSWitch ? android.view.View.VISIBLE : android.view.View.GONE
                itemIsMultiSWitchVisibleGone = ((itemIsMultiSWitch) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.isSingleSWitch ? android.view.View.VISIBLE : android.view.View.GONE
                itemIsSingleSWitchVisibleGone = ((itemIsSingleSWitch) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x40004L) != 0) {

                // A null item leaves itemIsText false, so the field is hidden and content is
                // shown.
                if(item != null) {
                    // read item.isText
                    itemIsText = item.isText();
                }

                // 0x40000 and 0x4 are always set together by the same branch above, so both
                // derived visibilities are computed together.
                if((dirtyFlags & 0x40000L) != 0) {
                    if(itemIsText) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x4L) != 0) {
                    if(itemIsText) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x40000L) != 0) {
                    // read item.isText ? android.view.View.GONE : android.view.View.VISIBLE
                    itemIsTextGoneVisible = ((itemIsText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0x4L) != 0) {
                    // read item.isText ? android.view.View.VISIBLE : android.view.View.GONE
                    itemIsTextVisibleGone = ((itemIsText) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // batch finished

        if ((dirtyFlags & 0x3L) != 0) {

                // read item.isOnlySWitch ? android.view.View.GONE : item.isText ? android.view.View.VISIBLE : android.view.View.GONE
                itemIsOnlySWitchGoneItemIsTextVisibleGone = ((itemIsOnlySWitch) ? (android.view.View.GONE) : itemIsTextVisibleGone);
                // read item.isOnlySWitch ? android.view.View.GONE : item.isText ? android.view.View.GONE : android.view.View.VISIBLE
                itemIsOnlySWitchGoneItemIsTextGoneVisible = ((itemIsOnlySWitch) ? (android.view.View.GONE) : itemIsTextGoneVisible);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Worked cases. For a switch-only item, content and the text field are both GONE. For
            // a text item that is not switch-only, the text field is VISIBLE and content is GONE.
            // For an item that is neither, content is VISIBLE and the text field is GONE.
            this.attachmentsIcon.setVisibility(itemHaveAttachmentsVisibleGone);
            this.content.setVisibility(itemIsOnlySWitchGoneItemIsTextGoneVisible);
            this.mboundView2.setVisibility(itemIsRequiredVisibleGone);
            // The hint is set before the text, so an empty prop shows the placeholder.
            this.mboundView4.setHint(itemPlaceholder);
            // TextViewBindingAdapter.setText leaves the field alone when its text already matches
            // itemProp. This keeps a value that came back from the inverse listener from being
            // rewritten under the cursor.
            TextViewBindingAdapter.setText(this.mboundView4, itemProp);
            this.mboundView4.setVisibility(itemIsOnlySWitchGoneItemIsTextVisibleGone);
            this.mboundView5.setVisibility(itemIsSwitchGoneVisible);
            TextViewBindingAdapter.setText(this.noButton, itemNoLabel);
            this.radioGroup.setVisibility(itemIsMultiSWitchVisibleGone);
            this.switchButton.setVisibility(itemIsSingleSWitchVisibleGone);
            TextViewBindingAdapter.setText(this.title, itemName);
            TextViewBindingAdapter.setText(this.yesButton, itemYesLabel);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on bit 0x2, so the watcher is attached once per full invalidation. The
            // three null callbacks mean only the inverse listener reacts to edits.
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.isOnlySWitch ? android.view.View.GONE : item.isText ? android.view.View.VISIBLE : android.view.View.GONE
        flag 3 (0x8L): item.isOnlySWitch ? android.view.View.GONE : item.isText ? android.view.View.VISIBLE : android.view.View.GONE
        flag 18 (0x40000L): item.isOnlySWitch ? android.view.View.GONE : item.isText ? android.view.View.GONE : android.view.View.VISIBLE
        flag 19 (0x80000L): item.isOnlySWitch ? android.view.View.GONE : item.isText ? android.view.View.GONE : android.view.View.VISIBLE
    flag mapping end*/
    //end
}
