/*
 * Keyboard callback pair: an input string at an index, or a deletion at an index.
 */
package com.prilevio.car.interfaces;

public interface OnKeyBoardClickListener {
    void onInput(String input, int index);

    void onDelete(int index);
}
