/*
 * Binds the item_construct_report layout, exposing count, title, remark and techain texts, two
 * inner LinearLayouts and the rvGongxu RecyclerView under a LinearLayout root. The inflate
 * overloads create the view and pass its root to bind. bind resolves seven views in a fixed order
 * and builds the binding only if all exist. The first missing ID is named in a
 * NullPointerException and the remaining lookups are skipped.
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

/**
 * The private constructor is reached only from bind after every lookup has succeeded, so no field
 * is ever null.
 */
public final class ItemConstructReportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView count;

    @NonNull
    public final LinearLayout llItem;

    @NonNull
    public final LinearLayout llRemark;

    @NonNull
    public final TextView remark;

    @NonNull
    public final RecyclerView rvGongxu;

    @NonNull
    public final TextView techain;

    @NonNull
    public final TextView title;

    private ItemConstructReportBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
            @NonNull LinearLayout llItem, @NonNull LinearLayout llRemark, @NonNull TextView remark,
            @NonNull RecyclerView rvGongxu, @NonNull TextView techain, @NonNull TextView title) {
        this.rootView = rootView;
        this.count = count;
        this.llItem = llItem;
        this.llRemark = llRemark;
        this.remark = remark;
        this.rvGongxu = rvGongxu;
        this.techain = techain;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemConstructReportBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root is created without a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemConstructReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so the call returns the inflated root for bind. When
        // attachToParent is true, the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_construct_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemConstructReportBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.count;
            TextView count = rootView.findViewById(id);
            if (count == null) {
                break missingId;
            }

            id = R.id.ll_item;
            LinearLayout llItem = rootView.findViewById(id);
            if (llItem == null) {
                break missingId;
            }

            // The llRemark, remark, rvGongxu and techain IDs are referenced by a fully qualified
            // name from another package; count, ll_item and title use the import.
            id = com.cyterio.inspectionkit.R.id.llRemark;
            LinearLayout llRemark = rootView.findViewById(id);
            if (llRemark == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.remark;
            TextView remark = rootView.findViewById(id);
            if (remark == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.rvGongxu;
            RecyclerView rvGongxu = rootView.findViewById(id);
            if (rvGongxu == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.techain;
            TextView techain = rootView.findViewById(id);
            if (techain == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            return new ItemConstructReportBinding((LinearLayout) rootView, count, llItem, llRemark,
                    remark, rvGongxu, techain, title);
        }
        // The lookup order decides the message. If both remark and title are absent, id still
        // holds remark's ID, so only remark is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
