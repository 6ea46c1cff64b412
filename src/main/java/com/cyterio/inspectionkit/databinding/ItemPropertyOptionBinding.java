/*
 * Wraps an option row whose root is a LinearLayout holding a checkAll image and a name label. The
 * inflate methods build the row and pass it to bind, which looks up both children by id and fails
 * at once if either is absent.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * A view Binding object class for the layout named item_property_option.
 */
public final class ItemPropertyOptionBinding implements ViewBinding {
    /**
     * The inflated row itself, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView checkAll;

    @NonNull
    public final TextView name;

    private ItemPropertyOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkAll,
            @NonNull TextView name) {
        this.rootView = rootView;
        this.checkAll = checkAll;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPropertyOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attach, so the row gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPropertyOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to build layout params. Adding the view is left to the
        // explicit addView below, and attachToParent with a null parent throws
        // NullPointerException there.
        View root = inflater.inflate(R.layout.item_property_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPropertyOptionBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that returns null breaks out with id still naming the missing view. The
        // throw below then reports its resource name. A root that is not a LinearLayout fails the
        // cast with ClassCastException.
        missingId: {
            id = R.id.checkAll;
            ImageView checkAll = ViewBindings.findChildViewById(rootView, id);
            if (checkAll == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            return new ItemPropertyOptionBinding((LinearLayout) rootView, checkAll, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
