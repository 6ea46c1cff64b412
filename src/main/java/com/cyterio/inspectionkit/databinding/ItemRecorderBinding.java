/*
 * Wraps a service record row whose root LinearLayout holds customer, vehicle, store and date
 * labels, action buttons, a phone block and a RecyclerView of items. Inflation always passes
 * through bind, which looks up every child by id in a fixed order and builds the binding only when
 * all are present. Otherwise it throws, naming the first missing id. The root also serves as the
 * parent field, so one view is reachable under two names.
 */
package com.cyterio.inspectionkit.databinding;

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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

/**
 * A view Binding object class for the layout named item_recorder.
 */
public final class ItemRecorderBinding implements ViewBinding {
    /**
     * The row root, returned by getRoot and also stored in parent.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView callBtn;

    @NonNull
    public final TextView copyBtn;

    @NonNull
    public final TextView customMobile;

    @NonNull
    public final TextView customName;

    @NonNull
    public final TextView date;

    @NonNull
    public final LinearLayout llMobile;

    @NonNull
    public final TextView mileage;

    @NonNull
    public final TextView operatorBtn;

    /**
     * The same object as rootView, taken by a cast in bind rather than looked up by id.
     */
    @NonNull
    public final LinearLayout parent;

    @NonNull
    public final TextView plateNo;

    @NonNull
    public final TextView remark;

    @NonNull
    public final MaterialButton rollbackOrder;

    @NonNull
    public final RecyclerView rvItems;

    @NonNull
    public final TextView server;

    @NonNull
    public final TextView serviceRecorder;

    @NonNull
    public final TextView store;

    private ItemRecorderBinding(@NonNull LinearLayout rootView, @NonNull ImageView callBtn,
            @NonNull TextView copyBtn, @NonNull TextView customMobile,
            @NonNull TextView customName, @NonNull TextView date,
            @NonNull LinearLayout llMobile, @NonNull TextView mileage,
            @NonNull TextView operatorBtn, @NonNull LinearLayout parent,
            @NonNull TextView plateNo, @NonNull TextView remark,
            @NonNull MaterialButton rollbackOrder, @NonNull RecyclerView rvItems,
            @NonNull TextView server, @NonNull TextView serviceRecorder,
            @NonNull TextView store) {
        this.rootView = rootView;
        this.callBtn = callBtn;
        this.copyBtn = copyBtn;
        this.customMobile = customMobile;
        this.customName = customName;
        this.date = date;
        this.llMobile = llMobile;
        this.mileage = mileage;
        this.operatorBtn = operatorBtn;
        this.parent = parent;
        this.plateNo = plateNo;
        this.remark = remark;
        this.rollbackOrder = rollbackOrder;
        this.rvItems = rvItems;
        this.server = server;
        this.serviceRecorder = serviceRecorder;
        this.store = store;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecorderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is inflated without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecorderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent only shapes layout params. When attachToParent is true
        // the view is added afterwards, and a null parent then throws NullPointerException.
        View root = inflater.inflate(R.layout.item_recorder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecorderBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order. On the first null, the labelled break skips the
        // constructor, and id still holds that view's resource id for the message below. For
        // example, a row missing both date and store reports date.
        missingId: {
            id = R.id.callBtn;
            ImageView callBtn = ViewBindings.findChildViewById(rootView, id);
            if (callBtn == null) {
                break missingId;
            }

            id = R.id.copyBtn;
            TextView copyBtn = ViewBindings.findChildViewById(rootView, id);
            if (copyBtn == null) {
                break missingId;
            }

            id = R.id.customMobile;
            TextView customMobile = ViewBindings.findChildViewById(rootView, id);
            if (customMobile == null) {
                break missingId;
            }

            id = R.id.customName;
            TextView customName = ViewBindings.findChildViewById(rootView, id);
            if (customName == null) {
                break missingId;
            }

            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.ll_mobile;
            LinearLayout llMobile = ViewBindings.findChildViewById(rootView, id);
            if (llMobile == null) {
                break missingId;
            }

            id = R.id.mileage;
            TextView mileage = ViewBindings.findChildViewById(rootView, id);
            if (mileage == null) {
                break missingId;
            }

            id = R.id.operatorBtn;
            TextView operatorBtn = ViewBindings.findChildViewById(rootView, id);
            if (operatorBtn == null) {
                break missingId;
            }

            // Not a lookup, so it can never trigger the missing-id path. A root that is not a
            // LinearLayout throws ClassCastException here, before plateNo is looked up.
            LinearLayout parent = (LinearLayout) rootView;

            id = R.id.plateNo;
            TextView plateNo = ViewBindings.findChildViewById(rootView, id);
            if (plateNo == null) {
                break missingId;
            }

            id = R.id.remark;
            TextView remark = ViewBindings.findChildViewById(rootView, id);
            if (remark == null) {
                break missingId;
            }

            id = R.id.rollbackOrder;
            MaterialButton rollbackOrder = ViewBindings.findChildViewById(rootView, id);
            if (rollbackOrder == null) {
                break missingId;
            }

            id = R.id.rvItems;
            RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
            if (rvItems == null) {
                break missingId;
            }

            id = R.id.server;
            TextView server = ViewBindings.findChildViewById(rootView, id);
            if (server == null) {
                break missingId;
            }

            id = R.id.serviceRecorder;
            TextView serviceRecorder = ViewBindings.findChildViewById(rootView, id);
            if (serviceRecorder == null) {
                break missingId;
            }

            id = R.id.store;
            TextView store = ViewBindings.findChildViewById(rootView, id);
            if (store == null) {
                break missingId;
            }

            // Reached only when all sixteen children resolved. The constructor receives rootView
            // twice, once as the root and once as parent.
            return new ItemRecorderBinding((LinearLayout) rootView, callBtn, copyBtn, customMobile,
                    customName, date, llMobile, mileage, operatorBtn, parent, plateNo, remark,
                    rollbackOrder, rvItems, server, serviceRecorder, store);
        }
        // Turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
