/*
 * Binds the item_connected_device layout, giving typed access to an image, a name and a status
 * text under a RelativeLayout root. Both inflate overloads pass the new root to bind. bind
 * resolves main_pic, name and status in that order and throws a NullPointerException naming the
 * first ID it cannot find.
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

public final class ItemConnectedDeviceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView mainPic;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView status;

    private ItemConnectedDeviceBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView mainPic, @NonNull TextView name, @NonNull TextView status) {
        this.rootView = rootView;
        this.mainPic = mainPic;
        this.name = name;
        this.status = status;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemConnectedDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given a container's layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemConnectedDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument stays false so the returned view is the layout root. A true
        // attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_connected_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemConnectedDeviceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // main_pic and name are referenced by a fully qualified name from another package
            // rather than the imported class; the lookup and failure handling are the same.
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

            id = R.id.status;
            TextView status = rootView.findViewById(id);
            if (status == null) {
                break missingId;
            }

            // Reaching this line means all three lookups succeeded; the cast then requires the
            // root to be a RelativeLayout.
            return new ItemConnectedDeviceBinding((RelativeLayout) rootView, mainPic, name, status);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
