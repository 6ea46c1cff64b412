/*
 * Binds the activity_inspect_pre layout: a LinearLayout root holding a LinearLayout, two TextView
 * labels and an UnScrollViewPager. inflate creates the tree and hands its root to bind, which
 * looks up llTempName, techanName, tvTime and viewPager in that order. The first view not found
 * ends the lookups, and bind throws NullPointerException with that id's resource name. With all
 * four found, the private constructor stores them and the root in final fields.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;
import com.prilevio.car.view.UnScrollViewPager;

public final class ActivityInspectPreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTempName;

    @NonNull
    public final TextView techanName;

    @NonNull
    public final TextView tvTime;

    /**
     * Typed as UnScrollViewPager, so the layout element must be that class or a subclass for the
     * lookup in bind to succeed without a ClassCastException.
     */
    @NonNull
    public final UnScrollViewPager viewPager;

    /**
     * Only bind calls this, and only with non-null views from a completed set of lookups.
     */
    private ActivityInspectPreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTempName,
            @NonNull TextView techanName, @NonNull TextView tvTime, @NonNull UnScrollViewPager viewPager) {
        this.rootView = rootView;
        this.llTempName = llTempName;
        this.techanName = techanName;
        this.tvTime = tvTime;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInspectPreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInspectPreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root itself, which bind casts
        // to LinearLayout.
        View root = inflater.inflate(R.layout.activity_inspect_pre, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInspectPreBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // id is assigned before each lookup so that, on a break, it names the view that
            // failed.
            id = com.cyterio.inspectionkit.R.id.llTempName;
            LinearLayout llTempName = rootView.findViewById(com.cyterio.inspectionkit.R.id.llTempName);
            if (llTempName == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.techanName;
            TextView techanName = rootView.findViewById(com.cyterio.inspectionkit.R.id.techanName);
            if (techanName == null) {
                break missingId;
            }

            // tvTime's id comes from com.prilevio.car.R, unlike the others, which come from
            // com.cyterio.inspectionkit.R.
            id = R.id.tvTime;
            TextView tvTime = rootView.findViewById(R.id.tvTime);
            if (tvTime == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.viewPager;
            // This uses the same fully qualified viewPager id as ActivityHistoryReportBinding but
            // casts to a different class; each layout must declare the class its own binding
            // expects under that id.
            UnScrollViewPager viewPager = rootView.findViewById(com.cyterio.inspectionkit.R.id.viewPager);
            if (viewPager == null) {
                break missingId;
            }

            // The LinearLayout cast throws ClassCastException if the layout root is of another
            // type.
            return new ActivityInspectPreBinding((LinearLayout) rootView, llTempName, techanName, tvTime, viewPager);
        }
        // Reached only through a break, so id is one of the four ids above, for example tvTime's
        // when that view alone is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
