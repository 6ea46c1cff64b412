package com.cyterio.inspectionkit.utils;

/**
 * Each constant's value, not its name, is the status string; UPDATE holds "amend".
 */
public class CommType {
    // pending 待检测
    public static final String PENDING = "pending";
    // inprogress 检测中
    public static final String PROGRESS = "inprogress";
    // finished 检测结束
    public static final String FINISHED = "finished";
    // commit 检测报告待确认
    public static final String COMMIT = "commit";
    // amend 检测报告待重新确认
    public static final String UPDATE = "amend";

}
