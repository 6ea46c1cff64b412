/*
 * Binds the fragment_delivery_report layout, rooted in a LinearLayout, to cancel and confirm
 * buttons and a list of check items. inflate builds the layout and passes its root to bind. bind
 * looks up the three views in order and throws at the first one it cannot find, so no field of a
 * returned binding is null.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FragmentDeliveryReportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView confirmBtn;

    @NonNull
    public final RecyclerView rvCheckItems;

    /**
     * Private; bind is its only caller and passes only views it has already checked.
     */
    private FragmentDeliveryReportBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cancelBtn, @NonNull TextView confirmBtn,
            @NonNull RecyclerView rvCheckItems) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.confirmBtn = confirmBtn;
        this.rvCheckItems = rvCheckItems;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeliveryReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeliveryReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root; parent only shapes its
        // layout params.
        View root = inflater.inflate(R.layout.fragment_delivery_report, parent, false);
        // parent must be non-null when this flag is true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeliveryReportBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Setting id before each lookup means a break leaves it naming the view that was not
        // found.
        missingId: {
            id = com.cyterio.inspectionkit.R.id.cancelBtn;
            TextView cancelBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.cancelBtn);
            if (cancelBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.confirmBtn;
            TextView confirmBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.confirmBtn);
            if (confirmBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.rvCheckItems;
            RecyclerView rvCheckItems = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvCheckItems);
            if (rvCheckItems == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new FragmentDeliveryReportBinding((LinearLayout) rootView, cancelBtn, confirmBtn,
                    rvCheckItems);
        }
        // Example: if cancelBtn is found but confirmBtn is not, the lookup stops there,
        // rvCheckItems is never searched, and the message names confirmBtn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
