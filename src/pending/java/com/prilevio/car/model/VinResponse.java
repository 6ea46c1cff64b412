/*
 * Pairs a VinCarInfo with a VinDecodeInfo, each in its own field.
 */
package com.prilevio.car.model;

public class VinResponse {
    public VinCarInfo vinInfo;
    public VinDecodeInfo decodedVinInfo;

}
