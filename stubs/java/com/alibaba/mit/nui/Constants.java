// Stand-in for the Alibaba NUI speech SDK's Constants (com.alibaba.mit.nui): the SDK's event,
// audio-state, log-level and VAD-mode values.
package com.alibaba.mit.nui;

public class Constants {

    public enum NuiEvent {
        EVENT_VAD_START, EVENT_VAD_END, EVENT_ASR_PARTIAL_RESULT, EVENT_ASR_RESULT, EVENT_ASR_ERROR,
        EVENT_MIC_ERROR, EVENT_DIALOG_ERROR
    }

    public enum AudioState {
        STATE_OPEN, STATE_PAUSE, STATE_CLOSE
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR, LOG_LEVEL_NONE
    }

    public enum VadMode {
        TYPE_P2T, TYPE_VAD
    }

    public enum NuiVprEvent {
        VPR_EVENT_NONE
    }
}
