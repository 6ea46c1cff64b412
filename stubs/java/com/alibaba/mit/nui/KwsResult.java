// Stand-in for the Alibaba NUI speech SDK's KwsResult (com.alibaba.mit.nui): a wake-word result
// (never produced here).
package com.alibaba.mit.nui;

public final class KwsResult {
    public String kws;
    public float confidence;
}
