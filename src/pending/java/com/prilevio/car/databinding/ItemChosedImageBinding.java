/*
 * Binds the item_chosed_image layout, keeping the play icon and the RoundImageView picture
 * reachable from a RelativeLayout root. Both inflate overloads end in bind, which looks up
 * iconPlay and then main_pic and throws a NullPointerException naming whichever one is missing
 * first.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;
import com.prilevio.car.view.RoundImageView;

public final class ItemChosedImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iconPlay;

    @NonNull
    public final RoundImageView mainPic;

    private ItemChosedImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconPlay,
            @NonNull RoundImageView mainPic) {
        this.rootView = rootView;
        this.iconPlay = iconPlay;
        this.mainPic = mainPic;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChosedImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChosedImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflation so that bind receives the inflated root, not
        // the parent. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_chosed_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChosedImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iconPlay;
            ImageView iconPlay = rootView.findViewById(id);
            if (iconPlay == null) {
                break missingId;
            }

            // This ID is referenced by a fully qualified name from another package. The view found
            // is cast to RoundImageView on assignment, so a view of another type under this ID
            // fails with ClassCastException rather than the missing-view message.
            id = com.cyterio.inspectionkit.R.id.main_pic;
            RoundImageView mainPic = rootView.findViewById(id);
            if (mainPic == null) {
                break missingId;
            }

            return new ItemChosedImageBinding((RelativeLayout) rootView, iconPlay, mainPic);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
