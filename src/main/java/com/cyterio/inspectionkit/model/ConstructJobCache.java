/*
 * Plain holder for cached job data: before, process and after lists of JobData, LocalMedia
 * diagnosis items, and result, suggestion, remark and state texts.
 */
package com.cyterio.inspectionkit.model;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

//项目施工缓存数据
public class ConstructJobCache {
    public List<JobData> before;
    public List<JobData> process;
    public List<JobData> after;
    public List<LocalMedia> diagData;
    public String result;
    public String suggestion;
    public String remark;
    public String state;
}
