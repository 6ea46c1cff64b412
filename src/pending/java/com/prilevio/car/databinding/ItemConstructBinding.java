/*
 * Binds the item_construct layout: a delete image, index and name texts, move-up and move-down
 * texts, and a RecyclerView of images under a LinearLayout root. Either inflate overload creates
 * the layout and passes its root to bind. bind resolves the six views in declaration order and
 * stops at the first one not found, throwing a NullPointerException that names that ID. Only when
 * all six are present does it call the private constructor.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

/**
 * Fields are final and set only by the private constructor, so they stay bound to the views that
 * bind found.
 */
public final class ItemConstructBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView deleteBtn;

    @NonNull
    public final TextView index;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final TextView moveDownBtn;

    @NonNull
    public final TextView moveUpBtn;

    @NonNull
    public final RecyclerView rvImages;

    private ItemConstructBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteBtn,
            @NonNull TextView index, @NonNull TextView itemName, @NonNull TextView moveDownBtn,
            @NonNull TextView moveUpBtn, @NonNull RecyclerView rvImages) {
        this.rootView = rootView;
        this.deleteBtn = deleteBtn;
        this.index = index;
        this.itemName = itemName;
        this.moveDownBtn = moveDownBtn;
        this.moveUpBtn = moveUpBtn;
        this.rvImages = rvImages;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemConstructBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemConstructBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so root is the layout's own root for bind. addView is done
        // separately and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_construct, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemConstructBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The deleteBtn, index, itemName and rvImages IDs are referenced by a fully qualified
            // name from another package, while moveDownBtn and moveUpBtn use the import. The
            // lookup and failure handling are identical for all six.
            id = com.cyterio.inspectionkit.R.id.deleteBtn;
            ImageView deleteBtn = rootView.findViewById(id);
            if (deleteBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.index;
            TextView index = rootView.findViewById(id);
            if (index == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.itemName;
            TextView itemName = rootView.findViewById(id);
            if (itemName == null) {
                break missingId;
            }

            id = R.id.moveDownBtn;
            TextView moveDownBtn = rootView.findViewById(id);
            if (moveDownBtn == null) {
                break missingId;
            }

            id = R.id.moveUpBtn;
            TextView moveUpBtn = rootView.findViewById(id);
            if (moveUpBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.rvImages;
            RecyclerView rvImages = rootView.findViewById(id);
            if (rvImages == null) {
                break missingId;
            }

            return new ItemConstructBinding((LinearLayout) rootView, deleteBtn, index, itemName,
                    moveDownBtn, moveUpBtn, rvImages);
        }
        // id is left at the failing lookup. If moveUpBtn is missing, for example, the message ends
        // in its package:id/moveUpBtn name and rvImages is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
