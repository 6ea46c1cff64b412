/*
 * Joins the others and then the destructive labels into one choice list at build time. On the
 * first show it turns them into a platform AlertDialog and routes every button, list tap and
 * cancel through choose to the listener. Alert style shows at most the first two choices, as
 * positive and neutral buttons, while ActionSheet lists them all. Only a Builder can create one.
 */
package com.cyterio.inspectionkit.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An iOS-style alert or action sheet, shown as a dialog. The choices are numbered from 0: the
 * others first, then the destructive ones; the cancel button (or dismissing) reports -1.
 */
public class IOSAlertView {
    public static final int CANCEL_POSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    public interface OnItemClickListener {
        /**
         * alertView is the IOSAlertView itself, passed as Object.
         */
        void onItemClick(Object alertView, int position);
    }

    private final Builder builder;
    private final List<String> choices = new ArrayList<>();
    /**
     * Created by the first show and kept, so later shows reuse it, and title, message and cancel
     * text are read from the builder only at that first show.
     */
    private AlertDialog dialog;

    private IOSAlertView(Builder builder) {
        this.builder = builder;
        // The order fixes the positions: with others {A, B} and destructive {D}, A is 0, B is 1
        // and D is 2. The labels are copied into choices here, so setOthers or setDestructive
        // called after build do not change them.
        if (builder.others != null) choices.addAll(Arrays.asList(builder.others));
        if (builder.destructive != null) choices.addAll(Arrays.asList(builder.destructive));
    }

    private AlertDialog create() {
        // Without setContext, decorView must be set, or this throws NullPointerException.
        Context context = builder.context != null ? builder.context : builder.decorView.getContext();
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        if (builder.title != null) b.setTitle(builder.title);
        String[] items = choices.toArray(new String[0]);
        if (builder.style == Style.Alert) {
            if (builder.message != null) b.setMessage(builder.message);
            // A third choice and beyond gets no button in Alert style: with A, B and D, only A and
            // B are shown.
            if (items.length > 0) b.setPositiveButton(items[0], (d, w) -> choose(0));
            if (items.length > 1) b.setNeutralButton(items[1], (d, w) -> choose(1));
        } else {
            // In the sheet the message is shown only as the title, and only when no title is set.
            if (builder.message != null && builder.title == null) b.setTitle(builder.message);
            // which is the list index, so it equals the choice position.
            b.setItems(items, (d, which) -> choose(which));
        }
        // The negative button dismisses without cancelling, so it reports -1 once. With no
        // cancelText there is no such button, but a back press still reports -1 through the cancel
        // listener.
        if (builder.cancelText != null) b.setNegativeButton(builder.cancelText, (d, w) -> choose(CANCEL_POSITION));
        b.setOnCancelListener(d -> choose(CANCEL_POSITION));
        return b.create();
    }

    private void choose(int position) {
        // Without a listener the choice is dropped, while the dialog still closes.
        if (builder.onItemClickListener != null) builder.onItemClickListener.onItemClick(this, position);
    }

    public void show() {
        if (dialog == null) dialog = create();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show.
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static class Builder {
        private Context context;
        private ViewGroup decorView;
        private Style style = Style.Alert;
        private String title;
        private String message;
        private String cancelText;
        private String[] destructive;
        private String[] others;
        private OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** The view whose window the sheet belongs to (its context is used without setContext). */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setDestructive(String... destructive) {
            this.destructive = destructive;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public IOSAlertView build() {
            return new IOSAlertView(this);
        }
    }
}
