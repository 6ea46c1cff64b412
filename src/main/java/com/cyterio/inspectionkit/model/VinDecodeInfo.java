package com.cyterio.inspectionkit.model;

/**
 * The server's own decoding of a VIN, sent beside the looked-up vehicle in VinResponse.
 */
public class VinDecodeInfo {
}
