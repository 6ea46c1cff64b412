/*
 * Binds the fragment_construct_report layout, rooted in a RelativeLayout, to an edit button, a
 * share button and a report list. inflate builds the layout and passes its root to bind. bind
 * finds the three views in order and throws at the first one it cannot find, so a returned binding
 * never has a null field.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FragmentConstructReportBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView editBtn;

    @NonNull
    public final RecyclerView resReport;

    @NonNull
    public final TextView shareBtn;

    /**
     * Private; bind is its only caller and passes only views it has already checked.
     */
    private FragmentConstructReportBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView editBtn, @NonNull RecyclerView resReport,
            @NonNull TextView shareBtn) {
        this.rootView = rootView;
        this.editBtn = editBtn;
        this.resReport = resReport;
        this.shareBtn = shareBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConstructReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConstructReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when a parent is given, so the binding's root is the
        // layout root; parent is used only for layout params.
        View root = inflater.inflate(R.layout.fragment_construct_report, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConstructReportBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // id is set before each lookup, so breaking out leaves it naming the view that failed, and
        // the code after the block turns it into the error message.
        missingId: {
            id = com.cyterio.inspectionkit.R.id.editBtn;
            TextView editBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.editBtn);
            if (editBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.resReport;
            RecyclerView resReport = rootView.findViewById(com.cyterio.inspectionkit.R.id.resReport);
            if (resReport == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.shareBtn;
            TextView shareBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.shareBtn);
            if (shareBtn == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a RelativeLayout.
            return new FragmentConstructReportBinding((RelativeLayout) rootView, editBtn, resReport,
                    shareBtn);
        }
        // Example: if editBtn and resReport are found but shareBtn is not, id holds the shareBtn
        // id and the message names shareBtn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
