/*
 * Binds the item_custom_trouble layout, exposing a close image and a name text under a
 * RelativeLayout root. bind looks up closeBtn and then name, both referenced by a fully qualified
 * name from another package, and throws a NullPointerException naming the first one that is
 * absent.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemCustomTroubleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView closeBtn;

    @NonNull
    public final TextView name;

    private ItemCustomTroubleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeBtn,
            @NonNull TextView name) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.name = name;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCustomTroubleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCustomTroubleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach, so bind receives the layout root. A true attachToParent
        // requires a non-null parent for the explicit addView.
        View root = inflater.inflate(R.layout.item_custom_trouble, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomTroubleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = com.cyterio.inspectionkit.R.id.closeBtn;
            ImageView closeBtn = rootView.findViewById(id);
            if (closeBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // After both lookups succeed the root is cast to RelativeLayout, so binding a root of
            // another type fails with ClassCastException.
            return new ItemCustomTroubleBinding((RelativeLayout) rootView, closeBtn, name);
        }
        // getResourceName turns the stored numeric id into its package:id/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
