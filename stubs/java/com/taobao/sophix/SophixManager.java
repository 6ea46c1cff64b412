// Stand-in for Aliyun Sophix's SophixManager (com.taobao.sophix), a hot-fix service: there is no
// patch server here, so no patch is ever loaded and the status listener is never called;
// killProcessSafely ends the app's process as asked.
package com.taobao.sophix;

import android.os.Process;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    private PatchLoadStatusListener patchLoadStatusListener;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        patchLoadStatusListener = listener;
        return this;
    }

    public void killProcessSafely() {
        Process.killProcess(Process.myPid());
    }
}
