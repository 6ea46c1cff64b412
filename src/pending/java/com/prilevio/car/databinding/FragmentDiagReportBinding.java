/*
 * Binds the fragment_diag_report layout, rooted in a RelativeLayout, to its single report list.
 * inflate builds the layout and passes its root to bind, which looks up that one view and throws
 * if it is missing.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FragmentDiagReportBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView resReport;

    /**
     * Private; bind is its only caller and passes a list it has already checked.
     */
    private FragmentDiagReportBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView resReport) {
        this.rootView = rootView;
        this.resReport = resReport;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDiagReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDiagReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the layout root is what reaches bind.
        View root = inflater.inflate(R.layout.fragment_diag_report, parent, false);
        // parent must be non-null when this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDiagReportBinding bind(@NonNull View rootView) {
        // With only one view to check, no labeled block is needed: the lookup and the error use
        // this one id directly.
        int id = com.cyterio.inspectionkit.R.id.resReport;
        RecyclerView resReport = rootView.findViewById(id);
        if (resReport == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if rootView is not a RelativeLayout.
        return new FragmentDiagReportBinding((RelativeLayout) rootView, resReport);
    }
}
