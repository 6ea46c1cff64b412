/*
 * Binds the item_dash_bord layout: a state icon and text, a main picture, a name and a line view
 * under a RelativeLayout root. Both inflate overloads end in bind, which searches for the five
 * views in the order ivState, line, main_pic, name, tvState. The first ID that cannot be found is
 * named in a NullPointerException, and nothing is constructed.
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

/**
 * Only bind, through the private constructor, creates instances, so every field holds the view
 * found for its ID.
 */
public final class ItemDashBordBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivState;

    @NonNull
    public final View line;

    @NonNull
    public final ImageView mainPic;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView tvState;

    private ItemDashBordBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivState,
            @NonNull View line, @NonNull ImageView mainPic, @NonNull TextView name,
            @NonNull TextView tvState) {
        this.rootView = rootView;
        this.ivState = ivState;
        this.line = line;
        this.mainPic = mainPic;
        this.name = name;
        this.tvState = tvState;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDashBordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDashBordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root is returned rather than the parent because attachToRoot is false.
        // addView then attaches it, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_dash_bord, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDashBordBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = com.cyterio.inspectionkit.R.id.ivState;
            ImageView ivState = rootView.findViewById(id);
            if (ivState == null) {
                break missingId;
            }

            // line is typed as a plain View, so a view of any type under this ID satisfies the
            // lookup. It is the only ID here referenced through the imported class rather than a
            // fully qualified name from another package.
            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.main_pic;
            ImageView mainPic = rootView.findViewById(id);
            if (mainPic == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tvState;
            TextView tvState = rootView.findViewById(id);
            if (tvState == null) {
                break missingId;
            }

            return new ItemDashBordBinding((RelativeLayout) rootView, ivState, line, mainPic, name,
                    tvState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
