// Stand-in for AlertView (com.bigkoo.alertview): an iOS-style alert (title, message, buttons) or
// action sheet (a list of choices and a cancel button), shown as a platform dialog. Choices are
// numbered from 0 (destructive ones first, then the others); cancel reports CANCELPOSITION.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> choices = new ArrayList<>();
    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] others, String[] destructive,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) choices.addAll(Arrays.asList(destructive));
        if (others != null) choices.addAll(Arrays.asList(others));
        this.context = context;
        this.style = style == null ? Style.Alert : style;
        this.onItemClickListener = onItemClickListener;
    }

    private AlertDialog create() {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        if (title != null) b.setTitle(title);
        String[] items = choices.toArray(new String[0]);
        if (style == Style.Alert && items.length <= 2) {
            if (msg != null) b.setMessage(msg);
            if (items.length > 0) b.setPositiveButton(items[0], (d, w) -> choose(0));
            if (items.length > 1) b.setNeutralButton(items[1], (d, w) -> choose(1));
        } else {
            if (msg != null && title == null) b.setTitle(msg);
            b.setItems(items, (d, which) -> choose(which));
        }
        if (cancel != null) b.setNegativeButton(cancel, (d, w) -> choose(CANCELPOSITION));
        b.setOnCancelListener(d -> choose(CANCELPOSITION));
        return b.create();
    }

    private void choose(int position) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(this, position);
    }

    public void show() {
        if (dialog == null) dialog = create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static class Builder {
        private Context context;
        private Style style;
        private String title;
        private String message;
        private String cancel;
        private String[] destructive;
        private String[] others;
        private OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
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

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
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

        public AlertView build() {
            return new AlertView(title, message, cancel, others, destructive, context, style, onItemClickListener);
        }
    }
}
