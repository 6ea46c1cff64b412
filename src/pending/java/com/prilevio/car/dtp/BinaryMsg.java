package com.prilevio.car.dtp;

/**
 * message with binary data.
 */
public class BinaryMsg extends MsgBase {
    /**
     * The array is kept by reference through setData, not copied, so later changes to it show
     * through.
     */
    public BinaryMsg(byte[] data) {
        setData(data);
    }
}
