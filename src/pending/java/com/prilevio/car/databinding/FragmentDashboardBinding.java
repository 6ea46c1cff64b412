/*
 * Binds the fragment_dashboard layout, rooted in a LinearLayout, to a main picture, a photo
 * button, a lights list and two text views. inflate builds the layout and passes its root to bind.
 * bind checks the five views in a fixed order and throws at the first one that is missing, so a
 * returned binding holds only non-null views. mainPic is the app's own RoundImageView type, not a
 * plain ImageView.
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
import com.prilevio.car.view.RoundImageView;

public final class FragmentDashboardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the app's RoundImageView, so the view under main_pic must be that class, or the
     * assignment in bind throws ClassCastException; the field is camel case while the id uses an
     * underscore.
     */
    @NonNull
    public final RoundImageView mainPic;

    @NonNull
    public final RecyclerView rvLights;

    @NonNull
    public final ImageView takePhoto;

    @NonNull
    public final TextView troubleLight;

    @NonNull
    public final TextView tvTips;

    /**
     * Private; bind is its only caller and passes only views it has already checked.
     */
    private FragmentDashboardBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView mainPic,
            @NonNull RecyclerView rvLights, @NonNull ImageView takePhoto,
            @NonNull TextView troubleLight, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.mainPic = mainPic;
        this.rvLights = rvLights;
        this.takePhoto = takePhoto;
        this.troubleLight = troubleLight;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned root is the layout's own root even when a
        // parent is given.
        View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        // Requires a non-null parent when true; a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDashboardBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each id is stored before its lookup, so a break leaves id naming the view that was
        // missing.
        missingId: {
            id = com.cyterio.inspectionkit.R.id.main_pic;
            RoundImageView mainPic = rootView.findViewById(com.cyterio.inspectionkit.R.id.main_pic);
            if (mainPic == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.rvLights;
            RecyclerView rvLights = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvLights);
            if (rvLights == null) {
                break missingId;
            }

            // Looks up the take_photo id, which is stored in the takePhoto field.
            id = com.cyterio.inspectionkit.R.id.take_photo;
            ImageView takePhoto = rootView.findViewById(com.cyterio.inspectionkit.R.id.take_photo);
            if (takePhoto == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.troubleLight;
            TextView troubleLight = rootView.findViewById(com.cyterio.inspectionkit.R.id.troubleLight);
            if (troubleLight == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tvTips;
            TextView tvTips = rootView.findViewById(com.cyterio.inspectionkit.R.id.tvTips);
            if (tvTips == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new FragmentDashboardBinding((LinearLayout) rootView, mainPic, rvLights,
                    takePhoto, troubleLight, tvTips);
        }
        // Example: if main_pic and rvLights are found but take_photo is not, the message names
        // take_photo.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
