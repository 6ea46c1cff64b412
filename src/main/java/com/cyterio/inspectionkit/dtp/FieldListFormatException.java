/*
 * Checked exception carrying a message about a malformed field list.
 */
package com.cyterio.inspectionkit.dtp;

public class FieldListFormatException extends Exception {
    public FieldListFormatException(String message) {
        super(message);
    }
}
