/*
 * One item with subject, id, photo-required flag and its options, each having id, title,
 * default-checked flag and remark.
 */
package com.prilevio.car.model;

import java.util.List;

public class DeliveryTempItem {
    public String subject;
    public String id;
    public Boolean requiresPhoto;
    public List<OptionsBean> options;

    public static class OptionsBean{
        public String id;
        public String title;
        public Boolean isDefaultChecked;
        public String remark;
    }
}
