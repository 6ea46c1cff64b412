/*
 * Binds the fragment_carlist layout, whose root is a RelativeLayout, to typed fields so callers
 * can reach its list, refresh container, buttons and text views without doing their own lookups. A
 * caller either hands an inflater to inflate, which builds the layout and passes its root to bind,
 * or hands an existing root straight to bind. bind looks up twelve views in a fixed order and
 * builds an instance only when every lookup succeeds, so each field of a returned binding holds a
 * view.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.prilevio.car.R;

/**
 * Holds view references only: it keeps no other state and attaches no listeners, and its fields
 * are final, so a binding stays tied to the root it was built from.
 */
public final class FragmentCarlistBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the exact view given to bind, cast to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView createTaskBtn;

    @NonNull
    public final TextView defaultBtn;

    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final SmartRefreshLayout refresh;

    @NonNull
    public final LinearLayout searchBtn;

    @NonNull
    public final ImageView selectAllBtn;

    @NonNull
    public final LinearLayout statusBtn;

    @NonNull
    public final TextView storeMsg;

    @NonNull
    public final TextView timeBtn;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final TextView userMsg;

    @NonNull
    public final LinearLayout v1;

    /**
     * Private, so instances come only from bind, which has already checked that no argument is
     * null.
     */
    private FragmentCarlistBinding(@NonNull RelativeLayout rootView, @NonNull TextView createTaskBtn,
            @NonNull TextView defaultBtn, @NonNull RecyclerView recycleView,
            @NonNull SmartRefreshLayout refresh, @NonNull LinearLayout searchBtn,
            @NonNull ImageView selectAllBtn, @NonNull LinearLayout statusBtn,
            @NonNull TextView storeMsg, @NonNull TextView timeBtn,
            @NonNull RelativeLayout topLayout, @NonNull TextView userMsg,
            @NonNull LinearLayout v1) {
        this.rootView = rootView;
        this.createTaskBtn = createTaskBtn;
        this.defaultBtn = defaultBtn;
        this.recycleView = recycleView;
        this.refresh = refresh;
        this.searchBtn = searchBtn;
        this.selectAllBtn = selectAllBtn;
        this.statusBtn = statusBtn;
        this.storeMsg = storeMsg;
        this.timeBtn = timeBtn;
        this.topLayout = topLayout;
        this.userMsg = userMsg;
        this.v1 = v1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root's layout_ attributes from the XML are not resolved against any
     * container.
     */
    @NonNull
    public static FragmentCarlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCarlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root and not
        // parent; parent, when given, only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_carlist, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCarlistBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each step stores its id before the lookup, so a failed lookup breaks out of the labeled
        // block with id still naming the view that was not found.
        missingId: {
            id = com.cyterio.inspectionkit.R.id.createTaskBtn;
            TextView createTaskBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.createTaskBtn);
            if (createTaskBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.defaultBtn;
            TextView defaultBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.defaultBtn);
            if (defaultBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.recycleView;
            RecyclerView recycleView = rootView.findViewById(com.cyterio.inspectionkit.R.id.recycleView);
            if (recycleView == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.refresh;
            SmartRefreshLayout refresh = rootView.findViewById(com.cyterio.inspectionkit.R.id.refresh);
            if (refresh == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.searchBtn;
            LinearLayout searchBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.searchBtn);
            if (searchBtn == null) {
                break missingId;
            }

            // This id, like topLayout and v1, comes from the app's own R class, while the rest
            // come from another package's R class; every lookup still searches only rootView's own
            // tree.
            id = R.id.selectAllBtn;
            ImageView selectAllBtn = rootView.findViewById(R.id.selectAllBtn);
            if (selectAllBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.statusBtn;
            LinearLayout statusBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.statusBtn);
            if (statusBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.storeMsg;
            TextView storeMsg = rootView.findViewById(com.cyterio.inspectionkit.R.id.storeMsg);
            if (storeMsg == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.timeBtn;
            TextView timeBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.timeBtn);
            if (timeBtn == null) {
                break missingId;
            }

            id = R.id.topLayout;
            RelativeLayout topLayout = rootView.findViewById(R.id.topLayout);
            if (topLayout == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.userMsg;
            TextView userMsg = rootView.findViewById(com.cyterio.inspectionkit.R.id.userMsg);
            if (userMsg == null) {
                break missingId;
            }

            id = R.id.v1;
            LinearLayout v1 = rootView.findViewById(R.id.v1);
            if (v1 == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a RelativeLayout, even when every child
            // was found.
            return new FragmentCarlistBinding((RelativeLayout) rootView, createTaskBtn, defaultBtn,
                    recycleView, refresh, searchBtn, selectAllBtn, statusBtn, storeMsg, timeBtn,
                    topLayout, userMsg, v1);
        }
        // Example: if createTaskBtn is found but defaultBtn is not, id holds the defaultBtn id,
        // and the message ends with its full resource name in the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
