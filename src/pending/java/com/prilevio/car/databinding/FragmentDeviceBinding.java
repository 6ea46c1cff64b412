/*
 * Binds the fragment_device layout, rooted in a LinearLayout, to a list, a top bar, a store icon
 * and a store name. inflate builds the layout and passes its root to bind. bind checks the four
 * views in order and throws at the first one that is missing, so every field of a returned binding
 * holds a view.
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

public final class FragmentDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final ImageView storeIcon;

    @NonNull
    public final TextView storeName;

    /**
     * Private; bind is its only caller and passes only views it has already checked.
     */
    private FragmentDeviceBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
            @NonNull LinearLayout llTop, @NonNull ImageView storeIcon,
            @NonNull TextView storeName) {
        this.rootView = rootView;
        this.list = list;
        this.llTop = llTop;
        this.storeIcon = storeIcon;
        this.storeName = storeName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the root handed to bind is the layout's own root.
        View root = inflater.inflate(R.layout.fragment_device, parent, false);
        // A true flag needs a non-null parent; a null parent throws NullPointerException at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            // The list id comes from a different package's R class than the other three, but the
            // lookup still searches only this rootView's tree.
            id = com.readystatesoftware.chuck.R.id.list;
            RecyclerView list = rootView.findViewById(com.readystatesoftware.chuck.R.id.list);
            if (list == null) {
                break missingId;
            }

            // The id ll_top fills the camel case field llTop.
            id = com.cyterio.inspectionkit.R.id.ll_top;
            LinearLayout llTop = rootView.findViewById(com.cyterio.inspectionkit.R.id.ll_top);
            if (llTop == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.storeIcon;
            ImageView storeIcon = rootView.findViewById(com.cyterio.inspectionkit.R.id.storeIcon);
            if (storeIcon == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.storeName;
            TextView storeName = rootView.findViewById(com.cyterio.inspectionkit.R.id.storeName);
            if (storeName == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new FragmentDeviceBinding((LinearLayout) rootView, list, llTop, storeIcon,
                    storeName);
        }
        // Example: if list, ll_top and storeIcon are found but storeName is not, id holds the
        // storeName id and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
