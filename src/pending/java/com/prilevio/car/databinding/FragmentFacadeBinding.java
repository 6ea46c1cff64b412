/*
 * Binds the fragment_facade layout, rooted in a LinearLayout, to three area containers, sign and
 * re-sign buttons, a remark icon, a signature image, an inner container and a site list. inflate
 * builds the layout and passes its root to bind. bind looks up the nine views in a fixed order and
 * throws at the first one that is missing, so a returned binding holds no null field.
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

public final class FragmentFacadeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout areaLeft;

    @NonNull
    public final LinearLayout areaMiddle;

    @NonNull
    public final LinearLayout areaRight;

    @NonNull
    public final TextView btnSign;

    @NonNull
    public final ImageView iconRemark;

    @NonNull
    public final ImageView imageSignature;

    /**
     * A LinearLayout inside this layout; it has no link to the ViewGroup parent argument of
     * inflate, which only shares its name.
     */
    @NonNull
    public final LinearLayout parent;

    @NonNull
    public final TextView reSignBtn;

    @NonNull
    public final RecyclerView rvSite;

    /**
     * Private; bind is its only caller and passes only views it has already checked.
     */
    private FragmentFacadeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout areaLeft,
            @NonNull LinearLayout areaMiddle, @NonNull LinearLayout areaRight,
            @NonNull TextView btnSign, @NonNull ImageView iconRemark,
            @NonNull ImageView imageSignature, @NonNull LinearLayout parent,
            @NonNull TextView reSignBtn, @NonNull RecyclerView rvSite) {
        this.rootView = rootView;
        this.areaLeft = areaLeft;
        this.areaMiddle = areaMiddle;
        this.areaRight = areaRight;
        this.btnSign = btnSign;
        this.iconRemark = iconRemark;
        this.imageSignature = imageSignature;
        this.parent = parent;
        this.reSignBtn = reSignBtn;
        this.rvSite = rvSite;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFacadeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFacadeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the binding's root is the layout root, not parent; the
        // ViewGroup parameter here is not the parent field.
        View root = inflater.inflate(R.layout.fragment_facade, parent, false);
        // With this flag true, a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFacadeBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // id is assigned before each lookup, so a break out of this block leaves it naming the
        // view that was not found.
        missingId: {
            id = com.cyterio.inspectionkit.R.id.areaLeft;
            LinearLayout areaLeft = rootView.findViewById(com.cyterio.inspectionkit.R.id.areaLeft);
            if (areaLeft == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.areaMiddle;
            LinearLayout areaMiddle = rootView.findViewById(com.cyterio.inspectionkit.R.id.areaMiddle);
            if (areaMiddle == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.areaRight;
            LinearLayout areaRight = rootView.findViewById(com.cyterio.inspectionkit.R.id.areaRight);
            if (areaRight == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.btnSign;
            TextView btnSign = rootView.findViewById(com.cyterio.inspectionkit.R.id.btnSign);
            if (btnSign == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.iconRemark;
            ImageView iconRemark = rootView.findViewById(com.cyterio.inspectionkit.R.id.iconRemark);
            if (iconRemark == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.imageSignature;
            ImageView imageSignature = rootView.findViewById(com.cyterio.inspectionkit.R.id.imageSignature);
            if (imageSignature == null) {
                break missingId;
            }

            // This id comes from yet another package's R class, and reSignBtn's comes from the
            // app's own R class; both are still looked up only inside rootView.
            id = com.valnoro.jcamera.R.id.parent;
            LinearLayout parent = rootView.findViewById(com.valnoro.jcamera.R.id.parent);
            if (parent == null) {
                break missingId;
            }

            id = R.id.reSignBtn;
            TextView reSignBtn = rootView.findViewById(R.id.reSignBtn);
            if (reSignBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.rvSite;
            RecyclerView rvSite = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvSite);
            if (rvSite == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new FragmentFacadeBinding((LinearLayout) rootView, areaLeft, areaMiddle,
                    areaRight, btnSign, iconRemark, imageSignature, parent, reSignBtn, rvSite);
        }
        // Example: if the three areas, btnSign, iconRemark and imageSignature are found but parent
        // is not, reSignBtn and rvSite are never searched, and the message names parent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
