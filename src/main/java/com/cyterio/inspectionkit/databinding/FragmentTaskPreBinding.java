/*
 * Wraps the inflated task-pre layout, whose root is a ScrollView holding one required
 * RecyclerView. Both inflate overloads inflate the layout without attaching it, add it to the
 * parent only when asked, and then pass it to bind. Bind looks up the child and either builds the
 * binding or throws.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class FragmentTaskPreBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final RecyclerView listDeviceSite;

    private FragmentTaskPreBinding(@NonNull ScrollView rootView,
            @NonNull RecyclerView listDeviceSite) {
        this.rootView = rootView;
        this.listDeviceSite = listDeviceSite;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTaskPreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTaskPreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false attaches the view only once, through addView below; when
        // attachToParent is true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_task_pre, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTaskPreBinding bind(@NonNull View rootView) {
        // Falls through to the error below when the required child view is absent.
        int id;
        missingId: {
            // id is set before the lookup so the error path can name the missing view.
            id = R.id.listDeviceSite;
            RecyclerView listDeviceSite = ViewBindings.findChildViewById(rootView, id);
            if (listDeviceSite == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a ScrollView.
            return new FragmentTaskPreBinding((ScrollView) rootView, listDeviceSite);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
