/*
 * Callbacks for a key press or a delete, each carrying the affected position.
 */
package com.cyterio.inspectionkit.interfaces;

public interface OnKeyBoardClickListener {
    void onInput(String value, int position);

    void onDelete(int position);
}
