/*
 * Binds the activity_inspect_result_confirm layout: a RelativeLayout root with two TextView
 * controls and a RecyclerView of issue sites. Callers either inflate through one of the overloads
 * or call bind on an existing view. Both routes end in bind, which resolves the three required
 * views and throws NullPointerException naming the first one missing, so a returned binding always
 * has every field set.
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

public final class ActivityInspectResultConfirmBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView confirmBtn;

    @NonNull
    public final RecyclerView rvIssueSite;

    /**
     * Only bind calls this, after all three lookups have returned views.
     */
    private ActivityInspectResultConfirmBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
            @NonNull TextView confirmBtn, @NonNull RecyclerView rvIssueSite) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.confirmBtn = confirmBtn;
        this.rvIssueSite = rvIssueSite;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInspectResultConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInspectResultConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root rather than parent, which is
        // what bind expects to receive.
        View root = inflater.inflate(R.layout.activity_inspect_result_confirm, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInspectResultConfirmBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id holds the id of the current lookup, so the exception names the first absent view in
        // the order cancelBtn, confirmBtn, rvIssueSite. All three ids come from
        // com.cyterio.inspectionkit.R.
        missingId: {
            id = com.cyterio.inspectionkit.R.id.cancelBtn;
            // findViewById searches rootView and all its descendants, so these controls may be
            // nested at any depth under the root.
            TextView cancelBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.cancelBtn);
            if (cancelBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.confirmBtn;
            TextView confirmBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.confirmBtn);
            if (confirmBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.rvIssueSite;
            // The result is cast to RecyclerView on assignment, so a view of another class under
            // this id throws ClassCastException rather than being treated as missing.
            RecyclerView rvIssueSite = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvIssueSite);
            if (rvIssueSite == null) {
                break missingId;
            }

            // The RelativeLayout cast throws ClassCastException if the layout root is of another
            // type.
            return new ActivityInspectResultConfirmBinding((RelativeLayout) rootView, cancelBtn, confirmBtn, rvIssueSite);
        }
        // Reached only through a break, so id is one of the three ids above, for example
        // rvIssueSite's when both buttons were found but the list was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
