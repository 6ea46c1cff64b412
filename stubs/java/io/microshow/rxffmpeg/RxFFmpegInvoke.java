// Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg), an FFmpeg engine: no native
// encoder here, so no command is ever running and exit() (stop the running command) has nothing to
// stop.
package io.microshow.rxffmpeg;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void exit() {
    }
}
