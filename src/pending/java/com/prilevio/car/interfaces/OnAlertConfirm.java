/*
 * Single-method callback whose onConfirm takes no arguments and returns nothing.
 */
package com.prilevio.car.interfaces;

public interface OnAlertConfirm {
    void onConfirm();
}
