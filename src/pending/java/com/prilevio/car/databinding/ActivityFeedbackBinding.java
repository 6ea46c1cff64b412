/*
 * Gives typed access to the three required views of the activity_feedback layout, a Button and two
 * EditText fields under a LinearLayout root. Both inflate overloads lead to bind, which resolves
 * the views in the order butComm, edContext, email. bind throws NullPointerException naming the
 * first absent one, or else builds the binding from all three.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button butComm;

    @NonNull
    public final EditText edContext;

    @NonNull
    public final EditText email;

    /**
     * Only bind calls this, after every lookup has succeeded, so each stored field is non-null.
     */
    private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button butComm,
            @NonNull EditText edContext, @NonNull EditText email) {
        this.rootView = rootView;
        this.butComm = butComm;
        this.edContext = edContext;
        this.email = email;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false and adding the root afterwards keeps the returned view
        // equal to the layout root, which bind requires.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Each assignment to id comes before its lookup, so on failure id names exactly the
            // view that was null, not the last one found.
            id = com.cyterio.inspectionkit.R.id.but_comm;
            Button butComm = rootView.findViewById(com.cyterio.inspectionkit.R.id.but_comm);
            if (butComm == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.ed_context;
            EditText edContext = rootView.findViewById(com.cyterio.inspectionkit.R.id.ed_context);
            if (edContext == null) {
                break missingId;
            }

            // email's id comes from com.prilevio.car.R, while the other two come from
            // com.cyterio.inspectionkit.R. The layout must use the matching id.
            id = R.id.email;
            EditText email = rootView.findViewById(R.id.email);
            if (email == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the LinearLayout cast throws
            // ClassCastException if the layout root has another type.
            return new ActivityFeedbackBinding((LinearLayout) rootView, butComm, edContext, email);
        }
        // Builds the message from the resource name of the failed id; for example, if only email
        // is missing, the message carries email's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
