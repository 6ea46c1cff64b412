// Stand-in for the Alibaba NUI speech SDK's INativeNuiCallback (com.alibaba.mit.nui): events of a
// recognition dialog, and the engine's requests for audio.
package com.alibaba.mit.nui;

public interface INativeNuiCallback {
    void onNuiEventCallback(Constants.NuiEvent event, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult);

    /** Fills buffer with up to len bytes of 16 kHz 16-bit mono PCM; the count read, or < 0. */
    int onNuiNeedAudioData(byte[] buffer, int len);

    void onNuiAudioStateChanged(Constants.AudioState state);

    void onNuiAudioRMSChanged(float val);

    void onNuiVprEventCallback(Constants.NuiVprEvent event);
}
