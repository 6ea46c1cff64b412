/*
 * Wraps the views of the activity_edit_option_result layout so callers reach them as typed fields
 * instead of by lookup. Either inflate overload builds the view tree and passes its root to bind.
 * bind finds nine required children by id, stops at the first absent one and throws with that id's
 * resource name. Otherwise it stores all nine with the root. The root must be a LinearLayout
 * because bind casts it, and every field is final and set once in the private constructor, so a
 * binding stays tied to one view tree.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityEditOptionResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView confirmBtn;

    @NonNull
    public final EditText dealTv;

    @NonNull
    public final EditText description;

    @NonNull
    public final RecyclerView rvMedia;

    @NonNull
    public final TextView siteState;

    @NonNull
    public final TextView stateNormal;

    @NonNull
    public final TextView stateNow;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, and only after every lookup has returned a non-null view, which is
     * what backs the NonNull marks on the fields.
     */
    private ActivityEditOptionResultBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
            @NonNull TextView confirmBtn, @NonNull EditText dealTv, @NonNull EditText description,
            @NonNull RecyclerView rvMedia, @NonNull TextView siteState, @NonNull TextView stateNormal,
            @NonNull TextView stateNow, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.confirmBtn = confirmBtn;
        this.dealTv = dealTv;
        this.description = description;
        this.rvMedia = rvMedia;
        this.siteState = siteState;
        this.stateNormal = stateNormal;
        this.stateNow = stateNow;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditOptionResultBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root gets no layout params from a
        // parent and is not added anywhere; placing it is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditOptionResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attachToParent is true. The parent is
        // passed only so the inflater can derive layout params from it. The attach is done by hand
        // below so that inflate returns the layout's own root rather than the parent, which bind
        // needs.
        View root = inflater.inflate(R.layout.activity_edit_option_result, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true; with a null parent this
            // call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditOptionResultBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labelled block lets each failed lookup jump straight to the error code below with id
        // still holding the id that failed; reaching the return inside the block skips that code
        // entirely.
        missingId: {
            // Most ids here come from com.cyterio.inspectionkit.R, but dealTv's comes from
            // com.prilevio.car.R. The view in the layout must carry the id from the same R class
            // that is used here.
            id = com.cyterio.inspectionkit.R.id.cancelBtn;
            // findViewById searches rootView and its descendants, so each required view may sit at
            // any depth in the layout; a null result means no view in the tree carries that id.
            TextView cancelBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.cancelBtn);
            if (cancelBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.confirmBtn;
            TextView confirmBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.confirmBtn);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.dealTv;
            EditText dealTv = rootView.findViewById(R.id.dealTv);
            if (dealTv == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.description;
            EditText description = rootView.findViewById(com.cyterio.inspectionkit.R.id.description);
            if (description == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.rvMedia;
            RecyclerView rvMedia = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvMedia);
            if (rvMedia == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.siteState;
            TextView siteState = rootView.findViewById(com.cyterio.inspectionkit.R.id.siteState);
            if (siteState == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.stateNormal;
            TextView stateNormal = rootView.findViewById(com.cyterio.inspectionkit.R.id.stateNormal);
            if (stateNormal == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.stateNow;
            TextView stateNow = rootView.findViewById(com.cyterio.inspectionkit.R.id.stateNow);
            if (stateNow == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(com.cyterio.inspectionkit.R.id.tvTitle);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout, so
            // changing the root element type in the layout requires changing this class too.
            return new ActivityEditOptionResultBinding((LinearLayout) rootView, cancelBtn, confirmBtn, dealTv,
                    description, rvMedia, siteState, stateNormal, stateNow, tvTitle);
        }
        // getResourceName turns the int id into a package:type/entry string, so a missing tvTitle
        // is reported by its readable resource name rather than a number; this runs only on the
        // failure path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
