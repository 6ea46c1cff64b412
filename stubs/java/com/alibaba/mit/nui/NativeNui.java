// Stand-in for the Alibaba NUI speech SDK's NativeNui (com.alibaba.mit.nui), a cloud speech
// recognition engine; no recogniser is reachable here. A dialog opens the audio (STATE_OPEN),
// reads the app's audio and reports its loudness until stopDialog, the audio ends or 60 s pass,
// then ends with a final result holding no recognised text and closes the audio (STATE_CLOSE).
// Callbacks come from the engine's own thread, as with the SDK.
package com.alibaba.mit.nui;

public class NativeNui {

    private static final int MAX_DIALOG_MS = 60_000;
    private static final int CHUNK = 640; // 20 ms of 16 kHz 16-bit mono

    private INativeNuiCallback callback;
    private volatile Thread dialog;
    private volatile boolean stopRequested;

    public int initialize(INativeNuiCallback callback, String parameters, Constants.LogLevel level, boolean saveLog) {
        if (callback == null) return 240001;
        this.callback = callback;
        return 0;
    }

    public int setParams(String params) {
        return callback == null ? 240002 : 0;
    }

    public synchronized int startDialog(Constants.VadMode vadMode, String dialogParams) {
        if (callback == null) return 240002;
        if (dialog != null) return 240003;
        stopRequested = false;
        final INativeNuiCallback cb = callback;
        Thread t = new Thread(() -> runDialog(cb), "NativeNui-dialog");
        dialog = t;
        t.start();
        return 0;
    }

    private void runDialog(INativeNuiCallback cb) {
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        byte[] buffer = new byte[CHUNK];
        long end = System.currentTimeMillis() + MAX_DIALOG_MS;
        while (!stopRequested && System.currentTimeMillis() < end) {
            int read = cb.onNuiNeedAudioData(buffer, CHUNK);
            if (read < 0) break;
            if (read == 0) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            cb.onNuiAudioRMSChanged(rmsDb(buffer, read));
        }
        String empty = "{\"payload\":{\"result\":\"\"}}";
        cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_RESULT, 0, 0, null, new AsrResult(true, 0, empty, empty));
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
        synchronized (this) {
            if (dialog == Thread.currentThread()) dialog = null;
        }
    }

    /** Loudness of 16-bit little-endian PCM in dB (-160 for silence). */
    private static float rmsDb(byte[] pcm, int len) {
        long sum = 0;
        int samples = len / 2;
        for (int i = 0; i + 1 < len; i += 2) {
            int s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) s * s;
        }
        if (samples == 0 || sum == 0) return -160f;
        double rms = Math.sqrt((double) sum / samples) / 32768.0;
        return (float) (20 * Math.log10(rms));
    }

    public int stopDialog() {
        stopRequested = true;
        return 0;
    }

    public int release() {
        stopRequested = true;
        Thread t = dialog;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        callback = null;
        return 0;
    }
}
