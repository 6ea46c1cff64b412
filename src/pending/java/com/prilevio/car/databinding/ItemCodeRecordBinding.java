/*
 * Binds the item_code_record layout, exposing four TextViews under a ConstraintLayout root. bind
 * checks code, explainBtn, name and tv_status in that order, so when several are missing the
 * exception names only the first. The explainBtn and name IDs are referenced by a fully qualified
 * name from another package rather than the imported class.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

/**
 * The private constructor leaves bind as the only way to obtain an instance, so all four TextView
 * fields are non-null whenever the object exists.
 */
public final class ItemCodeRecordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView code;

    @NonNull
    public final TextView explainBtn;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView tvStatus;

    private ItemCodeRecordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView code,
            @NonNull TextView explainBtn, @NonNull TextView name, @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.code = code;
        this.explainBtn = explainBtn;
        this.name = name;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCodeRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCodeRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind casts to
        // ConstraintLayout. When a parent is given, it only supplies layout parameters until the
        // explicit addView.
        View root = inflater.inflate(R.layout.item_code_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCodeRecordBinding bind(@NonNull View rootView) {
        // When a lookup returns null, the break leaves id at that view's ID. For instance, a
        // missing tv_status produces "Missing required view with ID: " followed by its
        // package:id/tv_status resource name.
        int id;
        missingId: {
            id = R.id.code;
            TextView code = rootView.findViewById(id);
            if (code == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.explainBtn;
            TextView explainBtn = rootView.findViewById(id);
            if (explainBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = rootView.findViewById(id);
            if (tvStatus == null) {
                break missingId;
            }

            return new ItemCodeRecordBinding((ConstraintLayout) rootView, code, explainBtn, name,
                    tvStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
