/*
 * Holds direct references to the views of the activity_car_detail layout, whose root is a
 * ScrollView. inflate builds the layout and hands it to bind, which looks up 31 child views by id.
 * bind constructs the immutable holder only when every view is found. The first missing view stops
 * the lookup and throws a NullPointerException naming that id, so a layout edit that drops or
 * renames an id fails at bind time rather than at first use of the field.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

/**
 * Final and built only through inflate or bind, so every instance has passed the full lookup in
 * bind.
 */
public final class ActivityCarDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public field is assigned once in the constructor and is non-null, because bind refuses
     * to construct the holder with any view missing.
     */
    @NonNull
    public final TextView carName;

    @NonNull
    public final TextView editBtn;

    @NonNull
    public final TextView historyIssueBtn;

    @NonNull
    public final ImageView iconTips;

    @NonNull
    public final LinearLayout ll1;

    @NonNull
    public final LinearLayout ll2;

    @NonNull
    public final LinearLayout llcode;

    @NonNull
    public final ImageView mainPic;

    @NonNull
    public final TextView mediaBtn;

    @NonNull
    public final TextView processBtn;

    @NonNull
    public final ImageView qrCode;

    @NonNull
    public final TextView recordBtn;

    @NonNull
    public final TextView remark;

    @NonNull
    public final LinearLayout step1;

    @NonNull
    public final LinearLayout step2;

    @NonNull
    public final LinearLayout step3;

    @NonNull
    public final LinearLayout step4;

    @NonNull
    public final LinearLayout step5;

    @NonNull
    public final TextView tips;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tv3;

    @NonNull
    public final TextView tv6;

    @NonNull
    public final TextView tv8;

    @NonNull
    public final TextView tv9;

    @NonNull
    public final TextView tvState1;

    @NonNull
    public final TextView tvState2;

    @NonNull
    public final TextView tvState3;

    @NonNull
    public final TextView tvState4;

    @NonNull
    public final TextView tvState5;

    @NonNull
    public final TextView vinNumber;

    /**
     * Only bind calls this constructor. Most parameters share the TextView or LinearLayout type,
     * so swapping two arguments in the call would still compile and silently bind the wrong views.
     */
    private ActivityCarDetailBinding(@NonNull ScrollView rootView, @NonNull TextView carName,
            @NonNull TextView editBtn, @NonNull TextView historyIssueBtn,
            @NonNull ImageView iconTips, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
            @NonNull LinearLayout llcode, @NonNull ImageView mainPic, @NonNull TextView mediaBtn,
            @NonNull TextView processBtn, @NonNull ImageView qrCode, @NonNull TextView recordBtn,
            @NonNull TextView remark, @NonNull LinearLayout step1, @NonNull LinearLayout step2,
            @NonNull LinearLayout step3, @NonNull LinearLayout step4, @NonNull LinearLayout step5,
            @NonNull TextView tips, @NonNull TextView tv1, @NonNull TextView tv2,
            @NonNull TextView tv3, @NonNull TextView tv6, @NonNull TextView tv8,
            @NonNull TextView tv9, @NonNull TextView tvState1, @NonNull TextView tvState2,
            @NonNull TextView tvState3, @NonNull TextView tvState4, @NonNull TextView tvState5,
            @NonNull TextView vinNumber) {
        this.rootView = rootView;
        this.carName = carName;
        this.editBtn = editBtn;
        this.historyIssueBtn = historyIssueBtn;
        this.iconTips = iconTips;
        this.ll1 = ll1;
        this.ll2 = ll2;
        this.llcode = llcode;
        this.mainPic = mainPic;
        this.mediaBtn = mediaBtn;
        this.processBtn = processBtn;
        this.qrCode = qrCode;
        this.recordBtn = recordBtn;
        this.remark = remark;
        this.step1 = step1;
        this.step2 = step2;
        this.step3 = step3;
        this.step4 = step4;
        this.step5 = step5;
        this.tips = tips;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv6 = tv6;
        this.tv8 = tv8;
        this.tv9 = tv9;
        this.tvState1 = tvState1;
        this.tvState2 = tvState2;
        this.tvState3 = tvState3;
        this.tvState4 = tvState4;
        this.tvState5 = tvState5;
        this.vinNumber = vinNumber;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // This returns the same ScrollView that bind received, not a copy or a wrapper.
        return rootView;
    }

    @NonNull
    public static ActivityCarDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's XML layout parameters are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCarDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand afterwards, so the method
        // returns the binding for the root rather than the parent. A non-null parent still
        // supplies layout parameters.
        View root = inflater.inflate(R.layout.activity_car_detail, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, otherwise this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCarDetailBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id of the
        // lookup that failed.
        int id;
        // Each failed lookup breaks out of this block, skipping the return and falling through to
        // the error path below.
        missingId: {
            // Ids come from two R classes, this app's and com.cyterio.inspectionkit's, and all
            // of them must resolve to views inside this layout.
            id = com.cyterio.inspectionkit.R.id.carName;
            // findViewById searches the root and its descendants, and a missing id yields null
            // rather than an exception.
            TextView carName = rootView.findViewById(id);
            if (carName == null) {
                break missingId;
            }

            // The same pattern repeats for each view: the id is stored first, the view is looked
            // up, and a null result jumps to the error path. The lookups therefore stop at the
            // first missing view and report only that one.
            id = com.cyterio.inspectionkit.R.id.editBtn;
            TextView editBtn = rootView.findViewById(id);
            if (editBtn == null) {
                break missingId;
            }

            // This id comes from the app's own R class, unlike the carName and editBtn ids above.
            id = R.id.historyIssueBtn;
            TextView historyIssueBtn = rootView.findViewById(id);
            if (historyIssueBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.iconTips;
            ImageView iconTips = rootView.findViewById(id);
            if (iconTips == null) {
                break missingId;
            }

            id = R.id.ll1;
            LinearLayout ll1 = rootView.findViewById(id);
            if (ll1 == null) {
                break missingId;
            }

            id = R.id.ll2;
            LinearLayout ll2 = rootView.findViewById(id);
            if (ll2 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.llcode;
            LinearLayout llcode = rootView.findViewById(id);
            if (llcode == null) {
                break missingId;
            }

            // The main_pic resource id fills the mainPic field.
            id = com.cyterio.inspectionkit.R.id.main_pic;
            ImageView mainPic = rootView.findViewById(id);
            if (mainPic == null) {
                break missingId;
            }

            id = R.id.mediaBtn;
            TextView mediaBtn = rootView.findViewById(id);
            if (mediaBtn == null) {
                break missingId;
            }

            id = R.id.processBtn;
            TextView processBtn = rootView.findViewById(id);
            if (processBtn == null) {
                break missingId;
            }

            // qrCode, like recordBtn below it, is resolved through the app's R class.
            id = R.id.qrCode;
            ImageView qrCode = rootView.findViewById(id);
            if (qrCode == null) {
                break missingId;
            }

            id = R.id.recordBtn;
            TextView recordBtn = rootView.findViewById(id);
            if (recordBtn == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.remark;
            TextView remark = rootView.findViewById(id);
            if (remark == null) {
                break missingId;
            }

            // The five step containers are looked up one by one, and any single missing step
            // aborts the whole bind.
            id = com.cyterio.inspectionkit.R.id.step1;
            LinearLayout step1 = rootView.findViewById(id);
            if (step1 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.step2;
            LinearLayout step2 = rootView.findViewById(id);
            if (step2 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.step3;
            LinearLayout step3 = rootView.findViewById(id);
            if (step3 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.step4;
            LinearLayout step4 = rootView.findViewById(id);
            if (step4 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.step5;
            LinearLayout step5 = rootView.findViewById(id);
            if (step5 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tips;
            TextView tips = rootView.findViewById(id);
            if (tips == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tv1;
            TextView tv1 = rootView.findViewById(id);
            if (tv1 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tv2;
            TextView tv2 = rootView.findViewById(id);
            if (tv2 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tv3;
            TextView tv3 = rootView.findViewById(id);
            if (tv3 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tv6;
            TextView tv6 = rootView.findViewById(id);
            if (tv6 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tv8;
            TextView tv8 = rootView.findViewById(id);
            if (tv8 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tv9;
            TextView tv9 = rootView.findViewById(id);
            if (tv9 == null) {
                break missingId;
            }

            // The five tvState views follow the same one-by-one lookup as the steps above.
            id = com.cyterio.inspectionkit.R.id.tvState1;
            TextView tvState1 = rootView.findViewById(id);
            if (tvState1 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tvState2;
            TextView tvState2 = rootView.findViewById(id);
            if (tvState2 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tvState3;
            TextView tvState3 = rootView.findViewById(id);
            if (tvState3 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tvState4;
            TextView tvState4 = rootView.findViewById(id);
            if (tvState4 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.tvState5;
            TextView tvState5 = rootView.findViewById(id);
            if (tvState5 == null) {
                break missingId;
            }

            id = com.cyterio.inspectionkit.R.id.vinNumber;
            TextView vinNumber = rootView.findViewById(id);
            if (vinNumber == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ScrollView, even when all 31
            // ids were found.
            return new ActivityCarDetailBinding((ScrollView) rootView, carName, editBtn,
                    historyIssueBtn, iconTips, ll1, ll2, llcode, mainPic, mediaBtn, processBtn,
                    qrCode, recordBtn, remark, step1, step2, step3, step4, step5, tips, tv1, tv2,
                    tv3, tv6, tv8, tv9, tvState1, tvState2, tvState3, tvState4, tvState5,
                    vinNumber);
        }
        // Turns the failing numeric id into its resource name, of the form package:id/name. This
        // call itself throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown here instead of returning null, so callers never receive
        // a partly bound holder.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
