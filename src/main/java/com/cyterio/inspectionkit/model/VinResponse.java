/*
 * Pairs raw VIN car info with decoded VIN info in one response object.
 */
package com.cyterio.inspectionkit.model;

public class VinResponse {

    public VinCarInfo vinInfo;
    public VinDecodeInfo decodedVinInfo;
}
