/*
 * Holds typed references to nine views of the item_car_kind layout so callers reach them without
 * repeated lookups. Either inflate overload creates the layout and hands its root to bind. bind
 * finds each required view by ID in a fixed order and builds the instance only when all are
 * present; otherwise it throws a NullPointerException naming the first missing ID. The root must
 * be a LinearLayout, because bind casts it.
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

/**
 * Instances come only from bind, through the private constructor, so every public view field is
 * set and non-null once a caller holds one.
 */
public final class ItemCarKindBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView createTime;

    @NonNull
    public final TextView item1;

    @NonNull
    public final TextView item2;

    @NonNull
    public final TextView item3;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final TextView resReport;

    @NonNull
    public final RecyclerView rvProblem;

    @NonNull
    public final TextView title;

    private ItemCarKindBinding(@NonNull LinearLayout rootView, @NonNull TextView createTime,
            @NonNull TextView item1, @NonNull TextView item2, @NonNull TextView item3,
            @NonNull ImageView ivArrow, @NonNull LinearLayout llTitle, @NonNull TextView resReport,
            @NonNull RecyclerView rvProblem, @NonNull TextView title) {
        this.rootView = rootView;
        this.createTime = createTime;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.ivArrow = ivArrow;
        this.llTitle = llTitle;
        this.resReport = resReport;
        this.rvProblem = rvProblem;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCarKindBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the inflated root is never attached and gets no layout
        // parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCarKindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the inflated root rather than
        // the parent, which is what bind needs. Attaching is done by hand below, so a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_car_kind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCarKindBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when the block is left early it still holds the ID
        // that was not found. For example, if item2 is absent the message names item2, and the
        // later views are never searched.
        int id;
        missingId: {
            // This ID and the one for resReport are referenced by a fully qualified name from
            // another package rather than the imported class; the lookup and failure handling are
            // the same.
            id = com.cyterio.inspectionkit.R.id.createTime;
            TextView createTime = rootView.findViewById(id);
            if (createTime == null) {
                break missingId;
            }

            id = R.id.item1;
            TextView item1 = rootView.findViewById(id);
            if (item1 == null) {
                break missingId;
            }

            id = R.id.item2;
            TextView item2 = rootView.findViewById(id);
            if (item2 == null) {
                break missingId;
            }

            id = R.id.item3;
            TextView item3 = rootView.findViewById(id);
            if (item3 == null) {
                break missingId;
            }

            id = R.id.ivArrow;
            ImageView ivArrow = rootView.findViewById(id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.ll_title;
            LinearLayout llTitle = rootView.findViewById(id);
            if (llTitle == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.resReport;
            TextView resReport = rootView.findViewById(id);
            if (resReport == null) {
                break missingId;
            }

            id = R.id.rvProblem;
            RecyclerView rvProblem = rootView.findViewById(id);
            if (rvProblem == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other type fails with
            // ClassCastException, and only after all lookups succeed.
            return new ItemCarKindBinding((LinearLayout) rootView, createTime, item1, item2, item3,
                    ivArrow, llTitle, resReport, rvProblem, title);
        }
        // getResourceName gives the package:id/name form of the failing ID, so the message shows a
        // name instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
