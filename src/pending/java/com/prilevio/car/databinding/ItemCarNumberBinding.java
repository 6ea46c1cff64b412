/*
 * Binds the item_car_number layout, whose root is itself exposed as container alongside the line
 * and value children. bind casts the root, then looks up line and value in that order, and throws
 * a NullPointerException naming the first ID it cannot find.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemCarNumberBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final View line;

    @NonNull
    public final TextView value;

    private ItemCarNumberBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull View line, @NonNull TextView value) {
        this.rootView = rootView;
        this.container = container;
        this.line = line;
        this.value = value;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCarNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCarNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so root is the inflated layout itself. With attachToParent
        // true, the parent must be non-null for the manual addView.
        View root = inflater.inflate(R.layout.item_car_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCarNumberBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast before any lookup, so a root that is not a LinearLayout fails here
            // with ClassCastException rather than with the missing-view message. container and
            // rootView end up as the same object.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            id = R.id.value;
            TextView value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            return new ItemCarNumberBinding((LinearLayout) rootView, container, line, value);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
