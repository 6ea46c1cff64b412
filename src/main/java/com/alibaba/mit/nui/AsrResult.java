/*
 * Holds four public, mutable values that the constructor sets: a finish flag, an int result code,
 * the result text and the full response text.
 */
package com.alibaba.mit.nui;

/**
 * asr结果类
 */
public final class AsrResult {
    public boolean finish;
    public int resultCode;
    public String asrResult;
    public String allResponse;

    public AsrResult(boolean isFinish, int code, String asrRet, String allRet) {
        finish = isFinish;
        resultCode = code;
        asrResult = asrRet;
        allResponse = allRet;
    }
}
