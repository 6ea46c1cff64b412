/*
 * Builds a picker in code: a fixed row of colour dots above a horizontally scrolling row of text
 * labels, whose set depends on the sticker type stored in SPUtil when the view is created. Tapping
 * a dot makes it the current colour, enlarges it and reports it to the colour listener. Tapping a
 * label hands that TextView to the label listener. Both listeners are read at tap time, so they
 * can be set after construction.
 */
package com.cyterio.inspectionkit.sticker.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterio.inspectionkit.enums.StickerType;
import com.cyterio.inspectionkit.utils.SPUtil;

/**
 * The editor's label bar: a row of marker colours and a row of ready-made labels for the kind of
 * photo being marked (SPUtil.kStickerType). The last label, "添加", asks for free text.
 */
public class StickerLabelGroup extends LinearLayout {

    public interface OnLabelClickListener {
        void onLabelClick(View label);
    }

    public interface OnColorChangeListener {
        void onColorChange(int color);
    }

    /**
     * The dots are added in this order, and selectColor matches child i with COLORS[i], so the
     * colour row must hold only these dots, in this order.
     */
    private static final int[] COLORS = {
            Color.RED, Color.rgb(0xFF, 0xC1, 0x07), Color.GREEN, Color.rgb(0x1E, 0x88, 0xE5), Color.WHITE, Color.BLACK
    };

    private final LinearLayout labelRow;
    private final LinearLayout colorRow;
    /**
     * Starts as the first entry, red, and only selectColor changes it.
     */
    private int color = COLORS[0];
    private OnLabelClickListener listener;
    private OnColorChangeListener onColorChange;

    public StickerLabelGroup(Context context) {
        this(context, null);
    }

    public StickerLabelGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        colorRow = new LinearLayout(context);
        colorRow.setGravity(Gravity.CENTER_VERTICAL);
        addView(colorRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        labelRow = new LinearLayout(context);
        scroll.addView(labelRow);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        for (int c : COLORS) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(c);
            // The grey rim keeps the white and black dots distinct from a background of their own
            // colour.
            shape.setStroke(dp(1), Color.GRAY);
            dot.setBackground(shape);
            dot.setOnClickListener(v -> selectColor(c));
            LayoutParams lp = new LayoutParams(dp(24), dp(24));
            lp.setMarginStart(dp(8));
            colorRow.addView(dot, lp);
        }
        // The type is read once, here, so a type stored later does not change the labels of an
        // existing view.
        String type = SPUtil.INSTANCE.getObject(SPUtil.INSTANCE.getKStickerType(), "");
        for (String text : labelsFor(type)) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(12), 0, dp(12), 0);
            // The view itself is passed, so the listener reads the label's text from it.
            label.setOnClickListener(v -> {
                if (listener != null) listener.onLabelClick(v);
            });
            labelRow.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // This runs before any colour listener can be set, so it only enlarges the red dot and
        // reports nothing.
        selectColor(color);
    }

    /**
     * Any type other than the three known ones, including an empty one, gets the last set. Every
     * set ends with the same entry.
     */
    static String[] labelsFor(String stickerType) {
        if (StickerType.INSTANCE.getPreInspection().equals(stickerType)) {
            return new String[]{"划痕", "凹陷", "掉漆", "破损", "进水", "脏污", "添加"};
        } else if (StickerType.INSTANCE.getInspection().equals(stickerType)) {
            return new String[]{"漏液", "脏污", "损坏", "故障", "开裂", "老化", "添加"};
        } else if (StickerType.INSTANCE.getConstruction().equals(stickerType)) {
            return new String[]{"新件", "旧件", "修复前", "修复后", "添加"};
        }
        return new String[]{"检查合格", "达到上限", "已修复", "已更换", "添加"};
    }

    private void selectColor(int color) {
        this.color = color;
        for (int i = 0; i < colorRow.getChildCount(); i++) {
            View dot = colorRow.getChildAt(i);
            // Scaling leaves the layout untouched, so the enlarged dot spreads over its margin
            // rather than shifting its neighbours.
            float scale = COLORS[i] == color ? 1.25f : 1f;
            dot.setScaleX(scale);
            dot.setScaleY(scale);
        }
        if (onColorChange != null) onColorChange.onColorChange(color);
    }

    /** The marker colour chosen last (red at first). */
    public int getColor() {
        return color;
    }

    public void setListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    public void setOnColorChange(OnColorChangeListener onColorChange) {
        this.onColorChange = onColorChange;
    }

    /**
     * Rounds to the nearest pixel with this view's density: 24 dp at density 2.75 is 66.0, plus
     * 0.5 gives 66.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
