/*
 * Binds the activity_finish_task_check layout: a RelativeLayout root holding two TextView controls
 * and a RecyclerView for check items. inflate creates the tree and passes its root to bind, which
 * looks up cancelBtn, previewBtn and rvCheckItems in that order. bind throws NullPointerException
 * naming the first absent one, or else builds the binding. The three view ids come from the fully
 * qualified R class, while the imported R supplies only the layout id.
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

public final class ActivityFinishTaskCheckBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView previewBtn;

    @NonNull
    public final RecyclerView rvCheckItems;

    /**
     * Only bind calls this, once all three lookups have returned views, so no field is ever null.
     */
    private ActivityFinishTaskCheckBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
            @NonNull TextView previewBtn, @NonNull RecyclerView rvCheckItems) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.previewBtn = previewBtn;
        this.rvCheckItems = rvCheckItems;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFinishTaskCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFinishTaskCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root itself; attaching, if asked
        // for, happens on the next lines.
        View root = inflater.inflate(R.layout.activity_finish_task_check, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFinishTaskCheckBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // If cancelBtn and rvCheckItems are both missing, the exception names cancelBtn, because
        // the block exits at the first null and never tries the later ids.
        missingId: {
            id = com.cyterio.inspectionkit.R.id.cancelBtn;
            TextView cancelBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.cancelBtn);
            if (cancelBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.previewBtn;
            TextView previewBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.previewBtn);
            if (previewBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.rvCheckItems;
            // findViewById returns a generic type that is cast on assignment, so the layout must
            // declare a RecyclerView or subclass here, or this line throws ClassCastException.
            RecyclerView rvCheckItems = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvCheckItems);
            if (rvCheckItems == null) {
                break missingId;
            }

            // The RelativeLayout cast fails with ClassCastException if the layout root is of
            // another type.
            return new ActivityFinishTaskCheckBinding((RelativeLayout) rootView, cancelBtn, previewBtn, rvCheckItems);
        }
        // Runs only after a break, with id holding the failed lookup's id, such as previewBtn's
        // when it is the first absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
