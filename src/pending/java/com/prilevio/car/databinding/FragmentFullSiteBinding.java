/*
 * Binds the fragment_full_site layout, rooted in a LinearLayout, to its single list. inflate
 * builds the layout and passes its root to bind, which finds that list or throws.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FragmentFullSiteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView list;

    /**
     * Private; bind is its only caller and passes a list it has already checked.
     */
    private FragmentFullSiteBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFullSiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFullSiteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the layout root is what reaches bind.
        View root = inflater.inflate(R.layout.fragment_full_site, parent, false);
        // parent must be non-null when this flag is true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFullSiteBinding bind(@NonNull View rootView) {
        // The list id comes from another package's R class, but the lookup searches only this
        // rootView's tree; with one view, the id is used directly without a labeled block.
        int id = com.readystatesoftware.chuck.R.id.list;
        RecyclerView list = rootView.findViewById(id);
        if (list == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if rootView is not a LinearLayout.
        return new FragmentFullSiteBinding((LinearLayout) rootView, list);
    }
}
