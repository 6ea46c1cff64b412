/*
 * Starts a media group from one bean, taking its mileage and type as the group's key and keeping
 * that bean as the first entry.
 */
package com.cyterio.inspectionkit.model;

import java.util.ArrayList;

public class MediaOrg {
    public String type;
    public int mileage;
    public ArrayList<MediaImgBean> data;

    public MediaOrg(MediaImgBean bean){
        mileage = bean.getMileage();
        type = bean.getType();
        data = new ArrayList<>();
        data.add(bean);
    }

}
