// Stand-in for Imaging's IMGColorGroup (me.kareluo.imaging.view): a RadioGroup of colour choices;
// getCheckColor gives the colour of the checked choice (its button tint, else its background
// colour, else its text colour; white when none is checked).
package me.kareluo.imaging.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class IMGColorGroup extends RadioGroup {

    public IMGColorGroup(Context context) {
        super(context);
    }

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCheckColor() {
        View checked = findViewById(getCheckedRadioButtonId());
        if (checked == null) return Color.WHITE;
        if (checked instanceof CompoundButton) {
            ColorStateList tint = ((CompoundButton) checked).getButtonTintList();
            if (tint != null) return tint.getDefaultColor();
        }
        if (checked.getBackground() instanceof ColorDrawable) {
            return ((ColorDrawable) checked.getBackground()).getColor();
        }
        if (checked instanceof TextView) return ((TextView) checked).getCurrentTextColor();
        return Color.WHITE;
    }
}
