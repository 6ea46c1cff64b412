package com.cyterio.inspectionkit.dtp;

/**
 * Binary data message, a binary data message is a subclass of standard message, it just provides a
 * byte array for storing the data.
 */
public class BinaryMsg extends MsgBase {
    public BinaryMsg(byte[] data) {
        // The array is kept by reference, not copied, so the caller and this message share it.
        setData(data);
    }
}
