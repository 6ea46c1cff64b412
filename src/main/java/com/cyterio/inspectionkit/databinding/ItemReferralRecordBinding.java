/*
 * Wraps a referral record row whose root LinearLayout holds a fee block, order and referral time
 * labels, plate and vehicle labels, and a product image with its name, sub name and quantity. Both
 * inflate methods end in bind, which looks up the ten children by id. Only when all are found does
 * it build the binding; otherwise it throws, naming the first missing view.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.RoundImageView;

/**
 * A view Binding object class for the layout named item_referral_record.
 */
public final class ItemReferralRecordBinding implements ViewBinding {
    /**
     * The row root, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llFeeTem;

    @NonNull
    public final TextView orderCreateTime;

    @NonNull
    public final TextView orderFinishedTime;

    @NonNull
    public final TextView plateNo;

    /**
     * Product picture held as a RoundImageView, so the layout must declare that type under this
     * id.
     */
    @NonNull
    public final RoundImageView productImage;

    @NonNull
    public final TextView productName;

    @NonNull
    public final TextView qty;

    @NonNull
    public final TextView referralCreateTime;

    @NonNull
    public final TextView subName;

    @NonNull
    public final TextView vehicleName;

    private ItemReferralRecordBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llFeeTem, @NonNull TextView orderCreateTime,
            @NonNull TextView orderFinishedTime, @NonNull TextView plateNo,
            @NonNull RoundImageView productImage, @NonNull TextView productName,
            @NonNull TextView qty, @NonNull TextView referralCreateTime,
            @NonNull TextView subName, @NonNull TextView vehicleName) {
        this.rootView = rootView;
        this.llFeeTem = llFeeTem;
        this.orderCreateTime = orderCreateTime;
        this.orderFinishedTime = orderFinishedTime;
        this.plateNo = plateNo;
        this.productImage = productImage;
        this.productName = productName;
        this.qty = qty;
        this.referralCreateTime = referralCreateTime;
        this.subName = subName;
        this.vehicleName = vehicleName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReferralRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReferralRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. Attaching is done by
        // addView, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_referral_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReferralRecordBinding bind(@NonNull View rootView) {
        int id;
        // The checks run from ll_fee_tem down to vehicleName. The first null breaks out of the
        // block with id still set, so that view's name is the one reported, even if later views
        // are missing too. Skipping the constructor this way means no binding is built with a null
        // field.
        missingId: {
            id = R.id.ll_fee_tem;
            LinearLayout llFeeTem = ViewBindings.findChildViewById(rootView, id);
            if (llFeeTem == null) {
                break missingId;
            }

            id = R.id.orderCreateTime;
            TextView orderCreateTime = ViewBindings.findChildViewById(rootView, id);
            if (orderCreateTime == null) {
                break missingId;
            }

            id = R.id.orderFinishedTime;
            TextView orderFinishedTime = ViewBindings.findChildViewById(rootView, id);
            if (orderFinishedTime == null) {
                break missingId;
            }

            id = R.id.plateNo;
            TextView plateNo = ViewBindings.findChildViewById(rootView, id);
            if (plateNo == null) {
                break missingId;
            }

            id = R.id.productImage;
            // findChildViewById returns whatever view holds the id, cast to RoundImageView. A view
            // of another type under this id fails with ClassCastException rather than returning
            // null.
            RoundImageView productImage = ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.productName;
            TextView productName = ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break missingId;
            }

            id = R.id.qty;
            TextView qty = ViewBindings.findChildViewById(rootView, id);
            if (qty == null) {
                break missingId;
            }

            id = R.id.referralCreateTime;
            TextView referralCreateTime = ViewBindings.findChildViewById(rootView, id);
            if (referralCreateTime == null) {
                break missingId;
            }

            id = R.id.subName;
            TextView subName = ViewBindings.findChildViewById(rootView, id);
            if (subName == null) {
                break missingId;
            }

            id = R.id.vehicleName;
            TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
            if (vehicleName == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed. The root cast throws ClassCastException
            // if the layout root is not a LinearLayout.
            return new ItemReferralRecordBinding((LinearLayout) rootView, llFeeTem, orderCreateTime,
                    orderFinishedTime, plateNo, productImage, productName, qty, referralCreateTime,
                    subName, vehicleName);
        }
        // Reports the missing view by resource name rather than by raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
