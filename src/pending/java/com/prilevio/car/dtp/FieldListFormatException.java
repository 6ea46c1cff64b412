package com.prilevio.car.dtp;

/**
 * the exception indicates that an field list format violation is encountered.
 */
public class FieldListFormatException extends Exception {
    /**
     * Carries only a message; no cause or offset is kept.
     */
    public FieldListFormatException(String message) {
        super(message);
    }
}
