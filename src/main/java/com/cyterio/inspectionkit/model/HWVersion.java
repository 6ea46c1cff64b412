/*
 * Gson-mapped response made of an rspKey and layout blocks, each holding a list of app listing
 * entries with sizes, pricing, developer and version fields.
 */
package com.cyterio.inspectionkit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HWVersion {

    public String rspKey;
    public List<LayoutDataDTO> layoutData;

    public static class LayoutDataDTO {

        public List<DataListDTO> dataList;

        public static class DataListDTO {

            public String appid;
            public int bundleSize;
            public int ctype;
            public String devVipType;
            public String developer;
            public int freeDays;
            /**
             * Declared as Object, so Gson fills it with its generic types rather than a fixed
             * class.
             */
            public Object freeDesc;
            public int fullSize;
            public String gradeDesc;
            public int isExt;
            public int jointOperation;
            public Object localPrice;
            public int minAge;
            public int obbSize;
            /**
             * The JSON key is package, a Java keyword, so the field gets another name and the
             * annotation maps it back.
             */
            @SerializedName("package")
            public String packageX;
            public int packingType;
            public String price;
            public Object productId;
            public String releaseDate;
            public int size;
            public String sizeDesc;
            public String tariffDesc;
            public String title;
            public String version;
        }
    }
}
