/*
 * Callback that hands a confirmed input string to its implementer.
 */
package com.prilevio.car.interfaces;

public interface OnInputConfirm {
    void onConfirm(String input);
}
