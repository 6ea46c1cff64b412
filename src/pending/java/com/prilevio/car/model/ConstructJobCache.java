/*
 * Holds a job's state, its before, process and after job data lists, picked local media, and
 * remark, result and suggestion text.
 */
package com.prilevio.car.model;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ConstructJobCache {
    public String state;
    public List<JobData> before;
    public List<JobData> after;
    public List<JobData> process;
    public List<LocalMedia> diagData;
    public String remark;
    public String result;
    public String suggestion;
}
