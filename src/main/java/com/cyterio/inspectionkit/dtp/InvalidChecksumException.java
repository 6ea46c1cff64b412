package com.cyterio.inspectionkit.dtp;

/**
 * Thrown when the checksum carried by a message differs from the one computed over its bytes.
 */
public class InvalidChecksumException extends Exception {

	public InvalidChecksumException (long computed, long received) {
		super (String.format ("Invalid checksum: computed 0x%x, received 0x%x", computed, received));
	}

}
