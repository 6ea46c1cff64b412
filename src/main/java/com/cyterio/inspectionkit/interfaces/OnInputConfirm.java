/*
 * Single-method callback that hands the confirmed input text to its listener.
 */
package com.cyterio.inspectionkit.interfaces;

public interface OnInputConfirm {
    void onConfirm(String text);
}
