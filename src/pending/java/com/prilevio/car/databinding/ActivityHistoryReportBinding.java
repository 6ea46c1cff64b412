/*
 * Binds the activity_history_report layout: a CoordinatorLayout root hosting an AppBarLayout, a
 * CollapsingToolbarLayout, several LinearLayout groups, TextView fields for car details and a
 * ViewPagerFixed. inflate builds the tree and passes its root to bind, which resolves fourteen
 * views in declaration order. bind stops at the first absent view and throws with its resource
 * name, or else returns a binding holding all of them. The ids are split between two R classes, so
 * each view in the layout must carry the id from the class that bind uses for it.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prilevio.car.R;
import com.prilevio.car.view.ViewPagerFixed;

public final class ActivityHistoryReportBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LinearLayout btnGroup;

    @NonNull
    public final TextView carName;

    @NonNull
    public final TextView carNo;

    @NonNull
    public final LinearLayout carPreCheck;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final TextView createTime;

    @NonNull
    public final LinearLayout deliverCheck;

    @NonNull
    public final TextView mileage;

    @NonNull
    public final LinearLayout repairCheck;

    @NonNull
    public final LinearLayout repairPrice;

    @NonNull
    public final TextView server;

    @NonNull
    public final LinearLayout toInspectBtn;

    /**
     * Typed as ViewPagerFixed, so the layout must declare that class or a subclass rather than a
     * plain ViewPager, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ViewPagerFixed viewPager;

    /**
     * Takes fifteen views including the root, in the same order bind looks them up; only bind
     * calls this, so every argument is non-null.
     */
    private ActivityHistoryReportBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull LinearLayout btnGroup, @NonNull TextView carName, @NonNull TextView carNo,
            @NonNull LinearLayout carPreCheck, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
            @NonNull TextView createTime, @NonNull LinearLayout deliverCheck, @NonNull TextView mileage,
            @NonNull LinearLayout repairCheck, @NonNull LinearLayout repairPrice, @NonNull TextView server,
            @NonNull LinearLayout toInspectBtn, @NonNull ViewPagerFixed viewPager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnGroup = btnGroup;
        this.carName = carName;
        this.carNo = carNo;
        this.carPreCheck = carPreCheck;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.createTime = createTime;
        this.deliverCheck = deliverCheck;
        this.mileage = mileage;
        this.repairCheck = repairCheck;
        this.repairPrice = repairPrice;
        this.server = server;
        this.toInspectBtn = toInspectBtn;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHistoryReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHistoryReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the CoordinatorLayout root that bind
        // casts; parent, if given, only supplies layout params here.
        View root = inflater.inflate(R.layout.activity_history_report, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHistoryReportBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // app_bar, carPreCheck, collapsing_toolbar_layout, deliverCheck, repairCheck,
            // repairPrice and toInspectBtn use com.prilevio.car.R. The rest use
            // com.cyterio.inspectionkit.R, and the layout must carry the same ids.
            id = R.id.app_bar;
            // The id name is snake_case while the field is camelCase; renaming the id in the
            // layout means changing both this lookup and the assignment to id above it.
            AppBarLayout appBar = rootView.findViewById(R.id.app_bar);
            if (appBar == null) {
                break missingId;
            }

            // From here the lookups switch between the two R classes; the order only decides which
            // id the exception reports when several views are missing.
            id = com.cyterio.inspectionkit.R.id.btnGroup;
            LinearLayout btnGroup = rootView.findViewById(com.cyterio.inspectionkit.R.id.btnGroup);
            if (btnGroup == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.carName;
            TextView carName = rootView.findViewById(com.cyterio.inspectionkit.R.id.carName);
            if (carName == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.carNo;
            TextView carNo = rootView.findViewById(com.cyterio.inspectionkit.R.id.carNo);
            if (carNo == null) {
                break missingId;
            }

            id = R.id.carPreCheck;
            LinearLayout carPreCheck = rootView.findViewById(R.id.carPreCheck);
            if (carPreCheck == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar_layout;
            // Like app_bar, this id is snake_case and must match the layout's id name exactly for
            // the lookup to succeed.
            CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar_layout);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.createTime;
            TextView createTime = rootView.findViewById(com.cyterio.inspectionkit.R.id.createTime);
            if (createTime == null) {
                break missingId;
            }

            id = R.id.deliverCheck;
            LinearLayout deliverCheck = rootView.findViewById(R.id.deliverCheck);
            if (deliverCheck == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.mileage;
            TextView mileage = rootView.findViewById(com.cyterio.inspectionkit.R.id.mileage);
            if (mileage == null) {
                break missingId;
            }

            id = R.id.repairCheck;
            LinearLayout repairCheck = rootView.findViewById(R.id.repairCheck);
            if (repairCheck == null) {
                break missingId;
            }

            id = R.id.repairPrice;
            LinearLayout repairPrice = rootView.findViewById(R.id.repairPrice);
            if (repairPrice == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.server;
            TextView server = rootView.findViewById(com.cyterio.inspectionkit.R.id.server);
            if (server == null) {
                break missingId;
            }

            id = R.id.toInspectBtn;
            LinearLayout toInspectBtn = rootView.findViewById(R.id.toInspectBtn);
            if (toInspectBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.viewPager;
            // The found view is cast to ViewPagerFixed on assignment, so a plain ViewPager under
            // this id throws ClassCastException instead of reaching the null check.
            ViewPagerFixed viewPager = rootView.findViewById(com.cyterio.inspectionkit.R.id.viewPager);
            if (viewPager == null) {
                break missingId;
            }

            // The root itself is not looked up by id; the CoordinatorLayout cast throws
            // ClassCastException if the layout's root element changes type.
            return new ActivityHistoryReportBinding((CoordinatorLayout) rootView, appBar, btnGroup, carName, carNo,
                    carPreCheck, collapsingToolbarLayout, createTime, deliverCheck, mileage, repairCheck, repairPrice,
                    server, toInspectBtn, viewPager);
        }
        // If, say, only repairPrice is missing, id still holds R.id.repairPrice from its
        // assignment, and the message carries that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
