/*
 * Wraps a quotation issue row whose root is a LinearLayout holding an advice label, a check box,
 * an item name and a level label. Both inflate methods hand the new view to bind, and bind
 * resolves all four children by id before building the binding, so no half-filled binding is ever
 * returned.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * A view Binding object class for the layout named item_quotation_issues.
 */
public final class ItemQuotationIssuesBinding implements ViewBinding {
    /**
     * The row root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView adviceTv;

    @NonNull
    public final CheckBox checkBtn;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final TextView levelLabel;

    private ItemQuotationIssuesBinding(@NonNull LinearLayout rootView, @NonNull TextView adviceTv,
            @NonNull CheckBox checkBtn, @NonNull TextView itemName,
            @NonNull TextView levelLabel) {
        this.rootView = rootView;
        this.adviceTv = adviceTv;
        this.checkBtn = checkBtn;
        this.itemName = itemName;
        this.levelLabel = levelLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemQuotationIssuesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemQuotationIssuesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching happens through addView, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_quotation_issues, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemQuotationIssuesBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order adviceTv, checkBtn, itemName, levelLabel, and the first
        // that returns null ends the block. For example, a layout lacking both checkBtn and
        // levelLabel reports checkBtn, because id still holds its value when the break happens.
        missingId: {
            id = R.id.adviceTv;
            TextView adviceTv = ViewBindings.findChildViewById(rootView, id);
            if (adviceTv == null) {
                break missingId;
            }

            id = R.id.checkBtn;
            CheckBox checkBtn = ViewBindings.findChildViewById(rootView, id);
            if (checkBtn == null) {
                break missingId;
            }

            id = R.id.itemName;
            TextView itemName = ViewBindings.findChildViewById(rootView, id);
            if (itemName == null) {
                break missingId;
            }

            id = R.id.levelLabel;
            TextView levelLabel = ViewBindings.findChildViewById(rootView, id);
            if (levelLabel == null) {
                break missingId;
            }

            return new ItemQuotationIssuesBinding((LinearLayout) rootView, adviceTv, checkBtn,
                    itemName, levelLabel);
        }
        // Turns the numeric id into its resource name so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
